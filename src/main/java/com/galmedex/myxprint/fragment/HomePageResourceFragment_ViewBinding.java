/*
 * Binds the indicator and pager views of a HomePageResourceFragment on construction and clears
 * both fields on unbind. The target is dropped after the first unbind, so a second unbind throws.
 */
package com.galmedex.myxprint.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomePageResourceFragment_ViewBinding implements Unbinder {
  private HomePageResourceFragment target;

  public HomePageResourceFragment_ViewBinding(HomePageResourceFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the source
    // view or the view has another type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    HomePageResourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.vpContent = null;
  }
}
