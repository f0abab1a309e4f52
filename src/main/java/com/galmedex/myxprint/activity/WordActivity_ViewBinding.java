/*
 * Finds the refresh layout, type indicator, file list and toolbar title of the document list
 * screen in a root view, assigns them to WordActivity's fields, and nulls them again on unbind.
 * The one-argument form searches the activity window's decor view, so the content view must
 * already be set. unbind throws if it is called a second time.
 */
package com.galmedex.myxprint.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WordActivity_ViewBinding implements Unbinder {
  private WordActivity target;

  public WordActivity_ViewBinding(WordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WordActivity_ViewBinding(WordActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the field's name,
    // before WordActivity.initView can use the field.
    target.refreshLayout = Utils.findRequiredViewAsType(
        source, R.id.trl_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.magicIndicatorWordType = Utils.findRequiredViewAsType(
        source, R.id.mi_word_type, "field 'magicIndicatorWordType'", MagicIndicator.class);
    target.wordRecyclerView = Utils.findRequiredViewAsType(
        source, R.id.word_file_recycler_view, "field 'wordRecyclerView'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(
        source, R.id.tv_toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    WordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.magicIndicatorWordType = null;
    target.wordRecyclerView = null;
    target.toolbarTitle = null;
  }
}
