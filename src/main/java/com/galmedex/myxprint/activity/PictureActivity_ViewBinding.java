/*
 * Binds PictureActivity's four view fields to views from its layout by id, and clears them again
 * on unbind. The one-argument constructor searches the window's decor view. Each lookup requires
 * the view to exist with the stated type.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class PictureActivity_ViewBinding implements Unbinder {
  private PictureActivity target;

  public PictureActivity_ViewBinding(PictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id; the quoted field name is what the error names if a
   * view is missing or of the wrong type.
   */
  public PictureActivity_ViewBinding(PictureActivity target, View source) {
    this.target = target;

    target.imageButton = Utils.findRequiredViewAsType(source, R.id.ib_toolbar_right_icon, "field 'imageButton'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.dll_picture, "field 'imageView'", ImageView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.expand_layout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    PictureActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButton = null;
    target.toolbarTitle = null;
    target.imageView = null;
    target.constraintLayout = null;
  }
}
