/*
 * Binds the fragment's views with ButterKnife. The constructor looks up four views by id in the
 * source view and stores them in the fragment's fields, and unbind sets those fields back to null.
 */
package com.galmedex.label.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class AttributeOfQrFragment_ViewBinding implements Unbinder {
  private AttributeOfQrFragment target;

  public AttributeOfQrFragment_ViewBinding(AttributeOfQrFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not of the given type; the quoted field name
    // appears in that error message.
    target.rl_f_qr_adjust = Utils.findRequiredViewAsType(source, R.id.rl_f_qr_adjust, "field 'rl_f_qr_adjust'", RelativeLayout.class);
    target.tv_f_qr_current_type = Utils.findRequiredViewAsType(source, R.id.tv_f_qr_current_type, "field 'tv_f_qr_current_type'", TextView.class);
    target.tv_qr_f_scan_change_content = Utils.findRequiredViewAsType(source, R.id.tv_qr_f_scan_change_content, "field 'tv_qr_f_scan_change_content'", TextView.class);
    target.rl_qr_f_scan_change_content = Utils.findRequiredViewAsType(source, R.id.rl_qr_f_scan_change_content, "field 'rl_qr_f_scan_change_content'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AttributeOfQrFragment target = this.target;
    // A second call to unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds references into the old view
    // hierarchy.
    target.rl_f_qr_adjust = null;
    target.tv_f_qr_current_type = null;
    target.tv_qr_f_scan_change_content = null;
    target.rl_qr_f_scan_change_content = null;
  }
}
