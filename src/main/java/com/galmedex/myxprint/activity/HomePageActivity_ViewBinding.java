/*
 * Binds seven views of HomePageActivity by id into its fields, taking them from the window's decor
 * view unless another root view is given; unbind clears all of them. Each lookup is required, so a
 * missing id or a wrong view type fails at bind time rather than on first use.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class HomePageActivity_ViewBinding implements Unbinder {
  private HomePageActivity target;

  public HomePageActivity_ViewBinding(HomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
    this.target = target;

    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvConnectState = Utils.findRequiredViewAsType(source, R.id.tv_connect_state, "field 'tvConnectState'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'relativeLayout'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPager.class);
    target.rl_rv_model = Utils.findRequiredViewAsType(source, R.id.rl_rv_model, "field 'rl_rv_model'", RelativeLayout.class);
    target.rv_model = Utils.findRequiredViewAsType(source, R.id.rv_model, "field 'rv_model'", RecyclerView.class);
    // v_outside is only used as a plain View, so it is looked up without a type cast.
    target.v_outside = Utils.findRequiredView(source, R.id.v_outside, "field 'v_outside'");
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModel = null;
    target.tvConnectState = null;
    target.relativeLayout = null;
    target.viewPager = null;
    target.rl_rv_model = null;
    target.rv_model = null;
    target.v_outside = null;
  }
}
