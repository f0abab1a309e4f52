/*
 * Looks up TextInputActivity's editor, confirm button and back view by id under a root view, using
 * the window's decor view when none is given, and nulls those fields on unbind.
 */
package com.galmedex.label.actvity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class TextInputActivity_ViewBinding implements Unbinder {
  private TextInputActivity target;

  public TextInputActivity_ViewBinding(TextInputActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TextInputActivity_ViewBinding(TextInputActivity target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, so binding fails at once for a
    // mismatched layout.
    target.et_print_content = Utils.findRequiredViewAsType(source, R.id.et_print_content, "field 'et_print_content'", EditText.class);
    target.btn_text_input_determine = Utils.findRequiredViewAsType(source, R.id.btn_text_input_determine, "field 'btn_text_input_determine'", Button.class);
    target.rl_a_label_print_back = Utils.findRequiredViewAsType(source, R.id.rl_a_label_print_back, "field 'rl_a_label_print_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TextInputActivity target = this.target;
    // A repeated unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_print_content = null;
    target.btn_text_input_determine = null;
    target.rl_a_label_print_back = null;
  }
}
