/*
 * Binds the six views of VoiceRecogningActivity by id and type, and clears them again in unbind.
 * The activity's decor view is the search root unless another view is passed in.
 */
package com.galmedex.label.actvity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class VoiceRecogningActivity_ViewBinding implements Unbinder {
  private VoiceRecogningActivity target;

  @UiThread
  public VoiceRecogningActivity_ViewBinding(VoiceRecogningActivity target) {
    // Uses the window's decor view so that any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceRecogningActivity_ViewBinding(VoiceRecogningActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has a different class, so a layout change fails at bind time.
    target.iv_voice_recogning = Utils.findRequiredViewAsType(source, R.id.iv_voice_recogning, "field 'iv_voice_recogning'", ImageView.class);
    target.iv_voice_recogning_animation = Utils.findRequiredViewAsType(source, R.id.iv_voice_recogning_animation, "field 'iv_voice_recogning_animation'", ImageView.class);
    target.tv_voice_recogning_result = Utils.findRequiredViewAsType(source, R.id.tv_voice_recogning_result, "field 'tv_voice_recogning_result'", TextView.class);
    target.et_voice_recogning_content = Utils.findRequiredViewAsType(source, R.id.et_voice_recogning_content, "field 'et_voice_recogning_content'", EditText.class);
    target.rl_a_voice_recognize_back = Utils.findRequiredViewAsType(source, R.id.rl_a_voice_recognize_back, "field 'rl_a_voice_recognize_back'", RelativeLayout.class);
    target.tv_voice_recogning_insert = Utils.findRequiredViewAsType(source, R.id.tv_voice_recogning_insert, "field 'tv_voice_recogning_insert'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceRecogningActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, and then every bound field is nulled, so that neither
    // the binding nor the activity keeps the views alive.
    this.target = null;

    target.iv_voice_recogning = null;
    target.iv_voice_recogning_animation = null;
    target.tv_voice_recogning_result = null;
    target.et_voice_recogning_content = null;
    target.rl_a_voice_recognize_back = null;
    target.tv_voice_recogning_insert = null;
  }
}
