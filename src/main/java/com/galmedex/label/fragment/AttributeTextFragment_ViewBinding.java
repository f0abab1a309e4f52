/*
 * Binds the ten @BindView fields of AttributeTextFragment to views in the given layout and clears
 * them again. The constructor looks up each view by id with findRequiredViewAsType, which throws
 * an exception naming the field when the view is missing or of another type. ButterKnife.bind in
 * BaseFragment uses this class for AttributeTextFragment.
 */
package com.galmedex.label.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class AttributeTextFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the binding as cleared.
   */
  private AttributeTextFragment target;

  public AttributeTextFragment_ViewBinding(AttributeTextFragment target, View source) {
    this.target = target;

    // Views that the fragment finds by hand in initView are not bound here.
    target.tv_f_font_type_name = Utils.findRequiredViewAsType(source, R.id.tv_f_font_type_name, "field 'tv_f_font_type_name'", TextView.class);
    target.rl_f_font_type = Utils.findRequiredViewAsType(source, R.id.rl_f_font_type, "field 'rl_f_font_type'", RelativeLayout.class);
    target.iv_label_bold = Utils.findRequiredViewAsType(source, R.id.iv_label_bold, "field 'iv_label_bold'", ImageView.class);
    target.rl_label_italic = Utils.findRequiredViewAsType(source, R.id.rl_label_italic, "field 'rl_label_italic'", RelativeLayout.class);
    target.iv_label_italic = Utils.findRequiredViewAsType(source, R.id.iv_label_italic, "field 'iv_label_italic'", ImageView.class);
    target.iv_label_underline = Utils.findRequiredViewAsType(source, R.id.iv_label_underline, "field 'iv_label_underline'", ImageView.class);
    target.iv_label_delete_line = Utils.findRequiredViewAsType(source, R.id.iv_label_delete_line, "field 'iv_label_delete_line'", ImageView.class);
    target.tv_tc_f_show_left = Utils.findRequiredViewAsType(source, R.id.tv_tc_f_show_left, "field 'tv_tc_f_show_left'", TextView.class);
    target.tv_tc_f_show_right = Utils.findRequiredViewAsType(source, R.id.tv_tc_f_show_right, "field 'tv_tc_f_show_right'", TextView.class);
    target.tv_tc_f_show_center = Utils.findRequiredViewAsType(source, R.id.tv_tc_f_show_center, "field 'tv_tc_f_show_center'", TextView.class);
  }

  @Override
  public void unbind() {
    AttributeTextFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the fragment's old views be released.
    target.tv_f_font_type_name = null;
    target.rl_f_font_type = null;
    target.iv_label_bold = null;
    target.rl_label_italic = null;
    target.iv_label_italic = null;
    target.iv_label_underline = null;
    target.iv_label_delete_line = null;
    target.tv_tc_f_show_left = null;
    target.tv_tc_f_show_right = null;
    target.tv_tc_f_show_center = null;
  }
}
