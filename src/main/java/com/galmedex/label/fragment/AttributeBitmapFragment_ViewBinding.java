/*
 * Binds the seven views of AttributeBitmapFragment from its layout into the fragment's fields, and
 * clears them again. The constructor looks up each id in the source view, and unbind sets every
 * field back to null.
 */
package com.galmedex.label.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class AttributeBitmapFragment_ViewBinding implements Unbinder {
  private AttributeBitmapFragment target;

  @UiThread
  public AttributeBitmapFragment_ViewBinding(AttributeBitmapFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has a different type. The fragment's layout must therefore contain all seven ids.
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.rl_f_bitmap_traction_model = Utils.findRequiredViewAsType(source, R.id.rl_f_bitmap_traction_model, "field 'rl_f_bitmap_traction_model'", RelativeLayout.class);
    target.iv_f_bitmap_traction_model = Utils.findRequiredViewAsType(source, R.id.iv_f_bitmap_traction_model, "field 'iv_f_bitmap_traction_model'", ImageView.class);
    target.iv_f_bitmap_multiple_print = Utils.findRequiredViewAsType(source, R.id.iv_f_bitmap_multiple_print, "field 'iv_f_bitmap_multiple_print'", ImageView.class);
    target.rl_f_bitmap_multiple_print = Utils.findRequiredViewAsType(source, R.id.rl_f_bitmap_multiple_print, "field 'rl_f_bitmap_multiple_print'", RelativeLayout.class);
    target.rl_f_bitmap_bitmap_number = Utils.findRequiredViewAsType(source, R.id.rl_f_bitmap_bitmap_number, "field 'rl_f_bitmap_bitmap_number'", RelativeLayout.class);
    target.tv_f_bitmap_number = Utils.findRequiredViewAsType(source, R.id.tv_f_bitmap_number, "field 'tv_f_bitmap_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttributeBitmapFragment target = this.target;
    // Clearing the target first means a second unbind call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scroll_view = null;
    target.rl_f_bitmap_traction_model = null;
    target.iv_f_bitmap_traction_model = null;
    target.iv_f_bitmap_multiple_print = null;
    target.rl_f_bitmap_multiple_print = null;
    target.rl_f_bitmap_bitmap_number = null;
    target.tv_f_bitmap_number = null;
  }
}
