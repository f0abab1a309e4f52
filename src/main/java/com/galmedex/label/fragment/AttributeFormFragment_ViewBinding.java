/*
 * Performs ButterKnife view injection for AttributeFormFragment: the constructor finds each of the
 * seven annotated views by id in the inflated layout and stores it in the matching fragment field,
 * and unbind later nulls those fields. Each instance handles one binding and keeps its fragment
 * only until unbind.
 */
package com.galmedex.label.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class AttributeFormFragment_ViewBinding implements Unbinder {
  private AttributeFormFragment target;

  /**
   * Each lookup throws if source lacks the id or the view has another type, and the quoted field
   * name goes into that error message.
   */
  public AttributeFormFragment_ViewBinding(AttributeFormFragment target, View source) {
    this.target = target;

    target.tv_f_row = Utils.findRequiredViewAsType(source, R.id.tv_f_row, "field 'tv_f_row'", TextView.class);
    target.tv_f_column = Utils.findRequiredViewAsType(source, R.id.tv_f_column, "field 'tv_f_column'", TextView.class);
    target.tv_f_form_row_add = Utils.findRequiredViewAsType(source, R.id.tv_f_form_row_add, "field 'tv_f_form_row_add'", TextView.class);
    target.tv_f_form_row_less = Utils.findRequiredViewAsType(source, R.id.tv_f_form_row_less, "field 'tv_f_form_row_less'", TextView.class);
    target.tv_f_form_column_less = Utils.findRequiredViewAsType(source, R.id.tv_f_form_column_less, "field 'tv_f_form_column_less'", TextView.class);
    target.tv_f_form_column_add = Utils.findRequiredViewAsType(source, R.id.tv_f_form_column_add, "field 'tv_f_form_column_add'", TextView.class);
    target.iv_label_form_hidden_lines = Utils.findRequiredViewAsType(source, R.id.iv_label_form_hidden_lines, "field 'iv_label_form_hidden_lines'", ImageView.class);
  }

  @Override
  public void unbind() {
    AttributeFormFragment target = this.target;
    // Because target is cleared right below, a second unbind call fails here instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_f_row = null;
    target.tv_f_column = null;
    target.tv_f_form_row_add = null;
    target.tv_f_form_row_less = null;
    target.tv_f_form_column_less = null;
    target.tv_f_form_column_add = null;
    target.iv_label_form_hidden_lines = null;
  }
}
