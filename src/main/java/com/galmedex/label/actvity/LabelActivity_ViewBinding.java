/*
 * Connects LabelActivity's view fields to views looked up by id under a source view, and
 * disconnects them on unbind. The one-argument constructor passes the window's decor view to the
 * two-argument one. That constructor fills each field through findRequiredViewAsType, which checks
 * the view's type. unbind nulls every field and the stored target, so bindings can be cleared only
 * once.
 */
package com.galmedex.label.actvity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;
import com.galmedex.label.labelView.LabelView;

public class LabelActivity_ViewBinding implements Unbinder {
  private LabelActivity target;

  @UiThread
  public LabelActivity_ViewBinding(LabelActivity target) {
    // The decor view covers the whole window, so the activity must have called setContentView
    // first; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelActivity_ViewBinding(LabelActivity target, View source) {
    this.target = target;

    target.label_view = Utils.findRequiredViewAsType(source, R.id.label_view, "field 'label_view'", LabelView.class);
    target.rl_a_label_print_bin = Utils.findRequiredViewAsType(source, R.id.rl_a_label_print_bin, "field 'rl_a_label_print_bin'", RelativeLayout.class);
    // The field name and the layout id differ here: this ImageButton comes from R.id.iv_back, so
    // changing that id in the layout must be matched on this line.
    target.rl_a_label_print_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'rl_a_label_print_back'", ImageButton.class);
    target.rv_a_label_print_tools = Utils.findRequiredViewAsType(source, R.id.rv_a_label_print_tools, "field 'rv_a_label_print_tools'", RecyclerView.class);
    target.sp_a_label_print_Hcatalog = Utils.findRequiredViewAsType(source, R.id.sp_a_label_print_Hcatalog, "field 'sp_a_label_print_Hcatalog'", Spinner.class);
    target.rl_a_label_print_Hcatalog = Utils.findRequiredViewAsType(source, R.id.rl_a_label_print_Hcatalog, "field 'rl_a_label_print_Hcatalog'", RelativeLayout.class);
    target.tv_a_label_print_labelH = Utils.findRequiredViewAsType(source, R.id.tv_a_label_print_labelH, "field 'tv_a_label_print_labelH'", TextView.class);
    target.fl_a_label_att = Utils.findRequiredViewAsType(source, R.id.fl_a_label_att, "field 'fl_a_label_att'", FrameLayout.class);
    // This field is also bound to an id with another name, the toolbar's right icon, and is typed
    // as an ImageButton rather than a layout.
    target.rl_label_print_printer = Utils.findRequiredViewAsType(source, R.id.ib_toolbar_right_icon, "field 'rl_label_print_printer'", ImageButton.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelActivity target = this.target;
    // The target is read and cleared before the fields are nulled, so a second call finds null and
    // throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.label_view = null;
    target.rl_a_label_print_bin = null;
    target.rl_a_label_print_back = null;
    target.rv_a_label_print_tools = null;
    target.sp_a_label_print_Hcatalog = null;
    target.rl_a_label_print_Hcatalog = null;
    target.tv_a_label_print_labelH = null;
    target.fl_a_label_att = null;
    target.rl_label_print_printer = null;
    target.root = null;
    target.toolbarTitle = null;
  }
}
