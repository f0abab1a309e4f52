/*
 * Binds the page viewer screen's widgets into WordPageViewerActivity fields. Clicks on four of
 * them, the two text size radio buttons and the previous and next page images, are routed to the
 * activity's single onClick method. Lookups start from the given root view or, in the one-argument
 * constructor, from the activity window's decor view. The four clickable views are also kept in
 * this object's own fields so that unbind can detach their listeners; unbind then nulls every
 * bound field and throws if called again.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;

public class WordPageViewerActivity_ViewBinding implements Unbinder {
  private WordPageViewerActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other three view fields
   * serve the same purpose.
   */
  private View rbTextSizeAddView;

  private View rbTextSizeSubsidenceView;

  private View ivPreviousPageView;

  private View ivNextPageView;

  public WordPageViewerActivity_ViewBinding(WordPageViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners can call back into it.
   */
  public WordPageViewerActivity_ViewBinding(final WordPageViewerActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the field's name if the id is missing or the view has
    // another class.
    target.imageButton = Utils.findRequiredViewAsType(source, R.id.ib_toolbar_right_icon, "field 'imageButton'", ImageButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPager.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.wv_webview, "field 'webview'", WebView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    target.tvCurrentPage = Utils.findRequiredViewAsType(source, R.id.tv_current_page, "field 'tvCurrentPage'", AppCompatTextView.class);
    target.pageRange = Utils.findRequiredViewAsType(source, R.id.cb_page_range, "field 'pageRange'", RadioButton.class);
    target.ctlPageRange = Utils.findRequiredViewAsType(source, R.id.ctl_page_range, "field 'ctlPageRange'", ConstraintLayout.class);
    target.rbAllPage = Utils.findRequiredViewAsType(source, R.id.rb_all_page, "field 'rbAllPage'", RadioButton.class);
    target.rbCurrentPage = Utils.findRequiredViewAsType(source, R.id.rb_current_page, "field 'rbCurrentPage'", RadioButton.class);
    target.btnRangConfirm = Utils.findRequiredViewAsType(source, R.id.btn_rang_confirm, "field 'btnRangConfirm'", Button.class);
    View view;
    // A clickable view is fetched once, then cast into the field and given a listener, so the
    // field and the listener belong to the same instance.
    view = Utils.findRequiredView(source, R.id.rb_text_size_add, "field 'rbTextSizeAdd' and method 'onClick'");
    target.rbTextSizeAdd = Utils.castView(view, R.id.rb_text_size_add, "field 'rbTextSizeAdd'", RadioButton.class);
    rbTextSizeAddView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first has been handled,
    // so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_text_size_subsidence, "field 'rbTextSizeSubsidence' and method 'onClick'");
    target.rbTextSizeSubsidence = Utils.castView(view, R.id.rb_text_size_subsidence, "field 'rbTextSizeSubsidence'", RadioButton.class);
    rbTextSizeSubsidenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_previous_page, "field 'ivPreviousPage' and method 'onClick'");
    target.ivPreviousPage = Utils.castView(view, R.id.iv_previous_page, "field 'ivPreviousPage'", ImageView.class);
    ivPreviousPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_page, "field 'ivNextPage' and method 'onClick'");
    target.ivNextPage = Utils.castView(view, R.id.iv_next_page, "field 'ivNextPage'", ImageView.class);
    ivNextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WordPageViewerActivity target = this.target;
    // A second unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButton = null;
    target.viewPager = null;
    target.webview = null;
    target.toolbarTitle = null;
    target.tvCurrentPage = null;
    target.pageRange = null;
    target.ctlPageRange = null;
    target.rbAllPage = null;
    target.rbCurrentPage = null;
    target.btnRangConfirm = null;
    target.rbTextSizeAdd = null;
    target.rbTextSizeSubsidence = null;
    target.ivPreviousPage = null;
    target.ivNextPage = null;

    // Listeners are removed from the views themselves, since a view that outlives this binding
    // would otherwise keep a reference to the activity through its listener.
    rbTextSizeAddView.setOnClickListener(null);
    rbTextSizeAddView = null;
    rbTextSizeSubsidenceView.setOnClickListener(null);
    rbTextSizeSubsidenceView = null;
    ivPreviousPageView.setOnClickListener(null);
    ivPreviousPageView = null;
    ivNextPageView.setOnClickListener(null);
    ivNextPageView = null;
  }
}
