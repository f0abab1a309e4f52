/*
 * Connects SmallTextActivity's three view fields to views found by id under a root view, and later
 * releases them. The one-argument constructor uses the activity's decor view as that root, and
 * unbind nulls the fields and can succeed only once.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class SmallTextActivity_ViewBinding implements Unbinder {
  private SmallTextActivity target;

  public SmallTextActivity_ViewBinding(SmallTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SmallTextActivity_ViewBinding(SmallTextActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type.
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.ib_toolbar_right_icon, "field 'imageButton'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  public void unbind() {
    SmallTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButton = null;
    target.toolbarTitle = null;
    target.etContent = null;
  }
}
