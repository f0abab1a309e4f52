/*
 * Adds AttributeDataFragment's own view bindings to those of AttributeTextFragment_ViewBinding.
 * The superclass constructor binds the inherited fields first, and then nine more views are looked
 * up by id. unbind clears those nine fields and then hands off to the superclass, so both sets of
 * fields are released.
 */
package com.galmedex.label.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galmedex.label.R;
import com.galmedex.label.labelView.LongPressTimeTextView;

public class AttributeDataFragment_ViewBinding extends AttributeTextFragment_ViewBinding {
  private AttributeDataFragment target;

  @UiThread
  public AttributeDataFragment_ViewBinding(AttributeDataFragment target, View source) {
    // The superclass must bind the inherited fields before this class binds its own fields on the
    // same target.
    super(target, source);

    this.target = target;

    target.rl_f_data_format = Utils.findRequiredViewAsType(source, R.id.rl_f_data_format, "field 'rl_f_data_format'", RelativeLayout.class);
    target.rl_f_time_format = Utils.findRequiredViewAsType(source, R.id.rl_f_time_format, "field 'rl_f_time_format'", RelativeLayout.class);
    target.tv_f_data_less_day = Utils.findRequiredViewAsType(source, R.id.tv_f_data_less_day, "field 'tv_f_data_less_day'", LongPressTimeTextView.class);
    target.tv_f_data_add_day = Utils.findRequiredViewAsType(source, R.id.tv_f_data_add_day, "field 'tv_f_data_add_day'", LongPressTimeTextView.class);
    target.tv_f_text_name = Utils.findRequiredViewAsType(source, R.id.tv_f_text_name, "field 'tv_f_text_name'", TextView.class);
    target.iv_label_is_update = Utils.findRequiredViewAsType(source, R.id.iv_label_is_update, "field 'iv_label_is_update'", ImageView.class);
    target.tv_f_time_current_format = Utils.findRequiredViewAsType(source, R.id.tv_f_time_current_format, "field 'tv_f_time_current_format'", TextView.class);
    target.tv_f_data_current_format = Utils.findRequiredViewAsType(source, R.id.tv_f_data_current_format, "field 'tv_f_data_current_format'", TextView.class);
    target.tv_f_data_deviation_data = Utils.findRequiredViewAsType(source, R.id.tv_f_data_deviation_data, "field 'tv_f_data_deviation_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttributeDataFragment target = this.target;
    // A repeated unbind throws here, before super.unbind runs, so the inherited fields are not
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_f_data_format = null;
    target.rl_f_time_format = null;
    target.tv_f_data_less_day = null;
    target.tv_f_data_add_day = null;
    target.tv_f_text_name = null;
    target.iv_label_is_update = null;
    target.tv_f_time_current_format = null;
    target.tv_f_data_current_format = null;
    target.tv_f_data_deviation_data = null;

    // The superclass unbind runs last and clears the fields bound in its own constructor.
    super.unbind();
  }
}
