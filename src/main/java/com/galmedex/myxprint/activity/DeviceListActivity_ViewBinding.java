/*
 * Looks up three views of DeviceListActivity by id, from its window's decor view or from a given
 * root view, casts them to their field types and stores them in the activity's fields; unbind
 * clears them again. A missing or mistyped view makes binding fail at once.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
  private DeviceListActivity target;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(DeviceListActivity target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", AppCompatTextView.class);
    target.deviceRefresh = Utils.findRequiredViewAsType(source, R.id.ib_toolbar_right_icon, "field 'deviceRefresh'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_printer, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.deviceRefresh = null;
    target.recyclerView = null;
  }
}
