/*
 * Assigns the scroll picker and confirm icon of a LanguageSetActivity from a root view by id,
 * failing if either is missing or of the wrong type. unbind nulls both and throws if called a
 * second time.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.view.scrollpicker.view.ScrollPickerView;

public class LanguageSetActivity_ViewBinding implements Unbinder {
  private LanguageSetActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set.
   */
  public LanguageSetActivity_ViewBinding(LanguageSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageSetActivity_ViewBinding(LanguageSetActivity target, View source) {
    this.target = target;

    target.mScrollPickerView = Utils.findRequiredViewAsType(source, R.id.mScrollPickerView, "field 'mScrollPickerView'", ScrollPickerView.class);
    target.imgSure = Utils.findRequiredViewAsType(source, R.id.imgSure, "field 'imgSure'", ImageView.class);
  }

  @Override
  public void unbind() {
    LanguageSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollPickerView = null;
    target.imgSure = null;
  }
}
