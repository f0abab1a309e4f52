/*
 * Connects the four @BindView fields of AttributeOfQcFragment to views under a given root by
 * resource id, and clears them again on unbind. ButterKnife's findRequiredViewAsType throws,
 * naming the field, when a view is missing or has a different type.
 */
package com.galmedex.label.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class AttributeOfQcFragment_ViewBinding implements Unbinder {
  private AttributeOfQcFragment target;

  public AttributeOfQcFragment_ViewBinding(AttributeOfQcFragment target, View source) {
    this.target = target;

    target.tv_qc_f_scan_change_content = Utils
        .findRequiredViewAsType(source, R.id.tv_qc_f_scan_change_content,
            "field 'tv_qc_f_scan_change_content'", TextView.class);
    target.rl_qc_f_scan_change_content = Utils
        .findRequiredViewAsType(source, R.id.rl_qc_f_scan_change_content,
            "field 'rl_qc_f_scan_change_content'", RelativeLayout.class);
    target.rl_f_qc_adjust = Utils
        .findRequiredViewAsType(source, R.id.rl_f_qc_adjust,
            "field 'rl_f_qc_adjust'", RelativeLayout.class);
    target.tv_f_qc_current_type = Utils
        .findRequiredViewAsType(source, R.id.tv_f_qc_current_type,
            "field 'tv_f_qc_current_type'", TextView.class);
  }

  @Override
  public void unbind() {
    AttributeOfQcFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields means a second unbind call hits the check above and throws
    // IllegalStateException.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.tv_qc_f_scan_change_content = null;
    target.rl_qc_f_scan_change_content = null;
    target.rl_f_qc_adjust = null;
    target.tv_f_qc_current_type = null;
  }
}
