/*
 * Binds SettingFontActivity's list and back-button fields to the views with those ids under a root
 * view, using the window's decor view when no root is given, and clears both fields on unbind. A
 * missing or wrongly typed view throws during binding.
 */
package com.galmedex.label.actvity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class SettingFontActivity_ViewBinding implements Unbinder {
  private SettingFontActivity target;

  public SettingFontActivity_ViewBinding(SettingFontActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingFontActivity_ViewBinding(SettingFontActivity target, View source) {
    this.target = target;

    target.rv_f_font_show = Utils.findRequiredViewAsType(source, R.id.rv_f_font_show, "field 'rv_f_font_show'", RecyclerView.class);
    target.tv_setting_back = Utils.findRequiredViewAsType(source, R.id.tv_setting_back, "field 'tv_setting_back'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingFontActivity target = this.target;
    // Unbinding twice throws, since the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_f_font_show = null;
    target.tv_setting_back = null;
  }
}
