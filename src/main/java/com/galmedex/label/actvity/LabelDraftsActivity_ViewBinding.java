/*
 * Connects LabelDraftsActivity's list and back-button fields to views found by id, and nulls them
 * on unbind. The one-argument constructor searches under the window's decor view.
 * findRequiredViewAsType checks each view's type. Clearing the target makes a second unbind throw.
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

public class LabelDraftsActivity_ViewBinding implements Unbinder {
  private LabelDraftsActivity target;

  @UiThread
  public LabelDraftsActivity_ViewBinding(LabelDraftsActivity target) {
    // Relies on the decor view, so the activity's layout must already be set for the lookups to
    // succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabelDraftsActivity_ViewBinding(LabelDraftsActivity target, View source) {
    this.target = target;

    target.rv_a_label_drafts = Utils.findRequiredViewAsType(source, R.id.rv_a_label_drafts, "field 'rv_a_label_drafts'", RecyclerView.class);
    target.rl_a_label_print_drafts_back = Utils.findRequiredViewAsType(source, R.id.rl_a_label_print_drafts_back, "field 'rl_a_label_print_drafts_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelDraftsActivity target = this.target;
    // The stored target is cleared before the fields, so repeating unbind throws instead of
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_a_label_drafts = null;
    target.rl_a_label_print_drafts_back = null;
  }
}
