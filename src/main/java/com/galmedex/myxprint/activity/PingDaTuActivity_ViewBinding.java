/*
 * Binds PingDaTuActivity's title, image, piece-count button and print button by id, and nulls them
 * on unbind. The one-argument constructor searches the decor view of the activity's window. Each
 * view must exist and match its type, or the lookup fails.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.view.MButton;

public class PingDaTuActivity_ViewBinding implements Unbinder {
  private PingDaTuActivity target;

  public PingDaTuActivity_ViewBinding(PingDaTuActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PingDaTuActivity_ViewBinding(PingDaTuActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.dll_picture, "field 'imageView'", ImageView.class);
    // Looked up as the app's MButton, so the layout must declare that type for this id.
    target.btnCropNumber = Utils.findRequiredViewAsType(source, R.id.bt_crop_number, "field 'btnCropNumber'", MButton.class);
    target.btnPrint = Utils.findRequiredViewAsType(source, R.id.btn_print, "field 'btnPrint'", Button.class);
  }

  @Override
  public void unbind() {
    PingDaTuActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.imageView = null;
    target.btnCropNumber = null;
    target.btnPrint = null;
  }
}
