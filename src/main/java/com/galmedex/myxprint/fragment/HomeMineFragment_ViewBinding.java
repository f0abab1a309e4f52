/*
 * Binds HomeMineFragment's three TextViews by id and sets no listeners; the fragment adds its own
 * in setLister. unbind nulls the three fields and throws IllegalStateException if it is called a
 * second time.
 */
package com.galmedex.myxprint.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class HomeMineFragment_ViewBinding implements Unbinder {
  private HomeMineFragment target;

  public HomeMineFragment_ViewBinding(HomeMineFragment target, View source) {
    this.target = target;

    target.tvSwitchLanguage = Utils.findRequiredViewAsType(source, R.id.tv_switch_language, "field 'tvSwitchLanguage'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeMineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSwitchLanguage = null;
    target.tvLanguage = null;
    target.tvSetting = null;
  }
}
