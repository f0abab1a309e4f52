/*
 * Connects BannerActivity's view fields to the views in its layout and clears them again. The
 * constructor looks up each id under the source view and casts it to the field's type, and it
 * fails with an exception if a view is missing or of another type. unbind nulls every field and
 * can run only once.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class BannerActivity_ViewBinding implements Unbinder {
  private BannerActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public BannerActivity_ViewBinding(BannerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BannerActivity_ViewBinding(BannerActivity target, View source) {
    this.target = target;

    target.imageButton = Utils.findRequiredViewAsType(source, R.id.ib_toolbar_right_icon, "field 'imageButton'", ImageButton.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ll_text_preview = Utils.findRequiredViewAsType(source, R.id.ll_text_preview, "field 'll_text_preview'", LinearLayout.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.cbKeyboard = Utils.findRequiredViewAsType(source, R.id.cb_keyboard, "field 'cbKeyboard'", CheckBox.class);
    target.cbTextH = Utils.findRequiredViewAsType(source, R.id.cb_text_h, "field 'cbTextH'", CheckBox.class);
    target.cbTextV = Utils.findRequiredViewAsType(source, R.id.cb_text_v, "field 'cbTextV'", CheckBox.class);
  }

  @Override
  public void unbind() {
    BannerActivity target = this.target;
    // A second unbind throws here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding keeps no reference to the activity afterwards.
    this.target = null;

    target.imageButton = null;
    target.toolbarTitle = null;
    target.etContent = null;
    target.ll_text_preview = null;
    target.horizontalScrollView = null;
    target.cbKeyboard = null;
    target.cbTextH = null;
    target.cbTextV = null;
  }
}
