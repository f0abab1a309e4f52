/*
 * Looks up each widget of the web print screen in a root view and stores it in the matching field
 * of a WebPrintActivity, then clears those fields again on unbind. The one-argument constructor
 * uses the activity window's decor view as that root, so the activity's layout must already be set
 * when it runs. The two-argument constructor does all the lookups. After unbind every bound field
 * is null, and a second unbind call throws.
 */
package com.galmedex.myxprint.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.view.MButton;

public class WebPrintActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the bindings as cleared.
   */
  private WebPrintActivity target;

  public WebPrintActivity_ViewBinding(WebPrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebPrintActivity_ViewBinding(WebPrintActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    target.ivGoBack = Utils.findRequiredViewAsType(source, R.id.iv_go_back, "field 'ivGoBack'", ImageView.class);
    target.ivGoForward = Utils.findRequiredViewAsType(source, R.id.iv_go_forward, "field 'ivGoForward'", ImageView.class);
    target.webRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_web, "field 'webRecyclerView'", RecyclerView.class);
    target.btnChangeTextSize = Utils.findRequiredViewAsType(source, R.id.bt_change_text_size, "field 'btnChangeTextSize'", MButton.class);
    target.cbTextMode = Utils.findRequiredViewAsType(source, R.id.cb_text_mode, "field 'cbTextMode'", CheckBox.class);
    target.cbTextSize = Utils.findRequiredViewAsType(source, R.id.cb_text_size, "field 'cbTextSize'", CheckBox.class);
    target.flTextSize = Utils.findRequiredViewAsType(source, R.id.fl_text_size, "field 'flTextSize'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.btnWebPrint = Utils.findRequiredViewAsType(source, R.id.btn_web_print, "field 'btnWebPrint'", Button.class);
  }

  @Override
  public void unbind() {
    WebPrintActivity target = this.target;
    // A second unbind call lands here and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any later use of them in
    // WebPrintActivity hits null.
    target.toolbar = null;
    target.ivBack = null;
    target.ivGoBack = null;
    target.ivGoForward = null;
    target.webRecyclerView = null;
    target.btnChangeTextSize = null;
    target.cbTextMode = null;
    target.cbTextSize = null;
    target.flTextSize = null;
    target.webView = null;
    target.btnWebPrint = null;
  }
}
