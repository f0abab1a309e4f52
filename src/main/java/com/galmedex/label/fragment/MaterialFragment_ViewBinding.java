/*
 * Connects MaterialFragment to its layout. The constructor finds the RecyclerView
 * rv_f_pic_emotion_list in the source view and stores it in the fragment's field, failing if it is
 * missing or of another type. unbind clears that field again.
 */
package com.galmedex.label.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.label.R;

/**
 * Binds MaterialFragment's picture grid from its view, and nulls it on unbind.
 */
public class MaterialFragment_ViewBinding implements Unbinder {
  private MaterialFragment target;

  @UiThread
  public MaterialFragment_ViewBinding(MaterialFragment target, View source) {
    this.target = target;

    target.rv_f_pic_emotion_list = Utils.findRequiredViewAsType(source, R.id.rv_f_pic_emotion_list, "field 'rv_f_pic_emotion_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MaterialFragment target = this.target;
    // A second unbind throws, so it must run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_f_pic_emotion_list = null;
  }
}
