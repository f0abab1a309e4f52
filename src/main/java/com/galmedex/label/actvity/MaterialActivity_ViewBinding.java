/*
 * Connects MaterialActivity's view fields to the views with matching ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root, so the layout must already be set. unbind nulls every bound field and the stored
 * target.
 */
package com.galmedex.label.actvity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class MaterialActivity_ViewBinding implements Unbinder {
  private MaterialActivity target;

  public MaterialActivity_ViewBinding(MaterialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialActivity_ViewBinding(MaterialActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout without
    // any of these views fails here rather than later.
    target.vp_f_emotion_viewpager = Utils.findRequiredViewAsType(source, R.id.vp_f_emotion_viewpager, "field 'vp_f_emotion_viewpager'", ViewPager.class);
    target.tv_f_emotion_catalog_electricNet = Utils.findRequiredViewAsType(source, R.id.tv_f_emotion_catalog_electricNet, "field 'tv_f_emotion_catalog_electricNet'", TextView.class);
    target.tv_f_emotion_catalog_animatedFilm = Utils.findRequiredViewAsType(source, R.id.tv_f_emotion_catalog_animatedFilm, "field 'tv_f_emotion_catalog_animatedFilm'", TextView.class);
    target.tv_f_emotion_catalog_cartoon = Utils.findRequiredViewAsType(source, R.id.tv_f_emotion_catalog_cartoon, "field 'tv_f_emotion_catalog_cartoon'", TextView.class);
    target.tv_f_emotion_catalog_retail = Utils.findRequiredViewAsType(source, R.id.tv_f_emotion_catalog_retail, "field 'tv_f_emotion_catalog_retail'", TextView.class);
    target.rl_f_emotion_back = Utils.findRequiredViewAsType(source, R.id.rl_f_emotion_back, "field 'rl_f_emotion_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MaterialActivity target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_f_emotion_viewpager = null;
    target.tv_f_emotion_catalog_electricNet = null;
    target.tv_f_emotion_catalog_animatedFilm = null;
    target.tv_f_emotion_catalog_cartoon = null;
    target.tv_f_emotion_catalog_retail = null;
    target.rl_f_emotion_back = null;
  }
}
