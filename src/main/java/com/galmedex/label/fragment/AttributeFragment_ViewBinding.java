/*
 * Binds the views of an AttributeFragment's layout into that fragment's fields, and later clears
 * them. The constructor looks up each view under the given root by its resource id and assigns it
 * to the matching field. unbind() drops the held fragment and sets every bound field back to null.
 * unbind() may run only once per binding.
 */
package com.galmedex.label.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;
import com.galmedex.label.labelView.LongPressTimeTextView;

/**
 * Holds the binding between one AttributeFragment and one view hierarchy, and implements
 * ButterKnife's Unbinder so the owner can release it.
 */
public class AttributeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is non-null from construction until unbind(),
   * which sets it to null to mark the binding as cleared.
   */
  private AttributeFragment target;

  /**
   * source is the root view that is searched. Every field is filled before the constructor
   * returns, so the fragment can use any of them right after binding.
   */
  public AttributeFragment_ViewBinding(AttributeFragment target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType looks up the id under source and casts the view to the
    // given class. It throws if the view is missing or has the wrong type, and puts the quoted
    // field description in the error message.
    target.tv_f_label_zero = Utils.findRequiredViewAsType(source, R.id.tv_f_label_zero, "field 'tv_f_label_zero'", TextView.class);
    target.tv_f_label_ninety = Utils.findRequiredViewAsType(source, R.id.tv_f_label_ninety, "field 'tv_f_label_ninety'", TextView.class);
    target.tv_f_label_hundred_eighty = Utils.findRequiredViewAsType(source, R.id.tv_f_label_hundred_eighty, "field 'tv_f_label_hundred_eighty'", TextView.class);
    target.tv_f_label_tow_hundred_seventy = Utils.findRequiredViewAsType(source, R.id.tv_f_label_tow_hundred_seventy, "field 'tv_f_label_tow_hundred_seventy'", TextView.class);
    target.tv_label_W = Utils.findRequiredViewAsType(source, R.id.tv_label_W, "field 'tv_label_W'", TextView.class);
    target.tv_label_H = Utils.findRequiredViewAsType(source, R.id.tv_label_H, "field 'tv_label_H'", TextView.class);
    target.tv_f_label_name = Utils.findRequiredViewAsType(source, R.id.tv_f_label_name, "field 'tv_f_label_name'", TextView.class);
    target.tv_label_printf_concentration = Utils.findRequiredViewAsType(source, R.id.tv_label_printf_concentration, "field 'tv_label_printf_concentration'", TextView.class);
    target.tv_label_tail = Utils.findRequiredViewAsType(source, R.id.tv_label_tail, "field 'tv_label_tail'", TextView.class);
    target.tv_f_label_tail_top = Utils.findRequiredViewAsType(source, R.id.tv_f_label_tail_top, "field 'tv_f_label_tail_top'", TextView.class);
    target.tv_f_label_tail_bottom = Utils.findRequiredViewAsType(source, R.id.tv_f_label_tail_bottom, "field 'tv_f_label_tail_bottom'", TextView.class);
    target.tv_f_label_tail_left = Utils.findRequiredViewAsType(source, R.id.tv_f_label_tail_left, "field 'tv_f_label_tail_left'", TextView.class);
    target.tv_f_label_tail_right = Utils.findRequiredViewAsType(source, R.id.tv_f_label_tail_right, "field 'tv_f_label_tail_right'", TextView.class);
    target.rl_label_h = Utils.findRequiredViewAsType(source, R.id.rl_label_h, "field 'rl_label_h'", RelativeLayout.class);
    target.rl_label_w = Utils.findRequiredViewAsType(source, R.id.rl_label_w, "field 'rl_label_w'", RelativeLayout.class);
    target.rl_label_tail = Utils.findRequiredViewAsType(source, R.id.rl_label_tail, "field 'rl_label_tail'", RelativeLayout.class);
    target.rl_label_tail_direction = Utils.findRequiredViewAsType(source, R.id.rl_label_tail_direction, "field 'rl_label_tail_direction'", RelativeLayout.class);
    target.rl_f_label_name = Utils.findRequiredViewAsType(source, R.id.rl_f_label_name, "field 'rl_f_label_name'", RelativeLayout.class);
    target.rl_label_printf_concentration = Utils.findRequiredViewAsType(source, R.id.rl_label_printf_concentration, "field 'rl_label_printf_concentration'", RelativeLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    // These two buttons are bound as LongPressTimeTextView, not plain TextView, so the layout must
    // declare them with that custom class or the cast fails.
    target.tv_f_label_tail_add = Utils.findRequiredViewAsType(source, R.id.tv_f_label_tail_add, "field 'tv_f_label_tail_add'", LongPressTimeTextView.class);
    target.tv_f_label_tail_less = Utils.findRequiredViewAsType(source, R.id.tv_f_label_tail_less, "field 'tv_f_label_tail_less'", LongPressTimeTextView.class);
    target.iv_label_mirror = Utils.findRequiredViewAsType(source, R.id.iv_label_mirror, "field 'iv_label_mirror'", ImageView.class);
    target.tv_label_back_pic = Utils.findRequiredViewAsType(source, R.id.tv_label_back_pic, "field 'tv_label_back_pic'", TextView.class);
    target.tv_label_back_pic_clear = Utils.findRequiredViewAsType(source, R.id.tv_label_back_pic_clear, "field 'tv_label_back_pic_clear'", TextView.class);
    target.tv_f_label_paper_bottom_margin = Utils.findRequiredViewAsType(source, R.id.tv_f_label_paper_bottom_margin, "field 'tv_f_label_paper_bottom_margin'", TextView.class);
    target.tv_f_label_paper_right_margin = Utils.findRequiredViewAsType(source, R.id.tv_f_label_paper_right_margin, "field 'tv_f_label_paper_right_margin'", TextView.class);
  }

  /**
   * Releases the fragment's references to the bound views. A second call throws rather than
   * silently doing nothing.
   */
  @Override
  public void unbind() {
    // Copies the field to a local first, because the field itself is cleared before the views are
    // nulled.
    AttributeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the views marks the binding as spent, so any later unbind()
    // call hits the check above.
    this.target = null;

    // Nulls each bound field, in the same set as the constructor, so the fragment keeps no
    // reference into the old view hierarchy.
    target.tv_f_label_zero = null;
    target.tv_f_label_ninety = null;
    target.tv_f_label_hundred_eighty = null;
    target.tv_f_label_tow_hundred_seventy = null;
    target.tv_label_W = null;
    target.tv_label_H = null;
    target.tv_f_label_name = null;
    target.tv_label_printf_concentration = null;
    target.tv_label_tail = null;
    target.tv_f_label_tail_top = null;
    target.tv_f_label_tail_bottom = null;
    target.tv_f_label_tail_left = null;
    target.tv_f_label_tail_right = null;
    target.rl_label_h = null;
    target.rl_label_w = null;
    target.rl_label_tail = null;
    target.rl_label_tail_direction = null;
    target.rl_f_label_name = null;
    target.rl_label_printf_concentration = null;
    target.scroll_view = null;
    target.tv_f_label_tail_add = null;
    target.tv_f_label_tail_less = null;
    target.iv_label_mirror = null;
    target.tv_label_back_pic = null;
    target.tv_label_back_pic_clear = null;
    target.tv_f_label_paper_bottom_margin = null;
    target.tv_f_label_paper_right_margin = null;
  }
}
