/*
 * Connects LabelAddDeviceActivity's list and back-button fields to views found by id, and nulls
 * them on unbind. The one-argument constructor looks them up under the window's decor view.
 * findRequiredViewAsType checks each view's type. Clearing the target makes unbind one-shot.
 */
package com.galmedex.label.actvity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

public class LabelAddDeviceActivity_ViewBinding implements Unbinder {
  private LabelAddDeviceActivity target;

  @UiThread
  public LabelAddDeviceActivity_ViewBinding(LabelAddDeviceActivity target) {
    // Uses the decor view, so setContentView must already have run for both required ids to be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelAddDeviceActivity_ViewBinding(LabelAddDeviceActivity target, View source) {
    this.target = target;

    target.rl_label_add_device_recyclist = Utils.findRequiredViewAsType(source, R.id.rl_label_add_device_recyclist, "field 'rl_label_add_device_recyclist'", RecyclerView.class);
    target.rl_label_add_device_back = Utils.findRequiredViewAsType(source, R.id.rl_label_add_device_back, "field 'rl_label_add_device_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelAddDeviceActivity target = this.target;
    // Once target is null, a repeated unbind throws here rather than nulling fields on a stale
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_label_add_device_recyclist = null;
    target.rl_label_add_device_back = null;
  }
}
