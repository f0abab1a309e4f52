/*
 * Lets the user open a web page, read its text, adjust text zoom and print the whole page as an
 * image. A page is opened either from a grid of preset sites or by typing an address. The
 * WebView's visibility acts as the screen mode: loading a page makes it visible, and the back
 * controls hide it again before they leave the activity. While it is hidden, the navigation and
 * text-mode buttons do nothing. Page text reaches Java through the JavascriptLoadObj registered as
 * local_obj. Printing measures the WebView to its full content size, draws it into a bitmap and
 * sends that to PrintfManager.
 */
package com.galmedex.myxprint.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.adapter.WebRecyclerAdapter;
import com.galmedex.myxprint.customize.JavascriptLoadObj;
import com.galmedex.myxprint.listener.NoDoubleClickListener;
import com.galmedex.myxprint.manager.PrintfManager;
import com.galmedex.myxprint.model.WebModel;
import com.galmedex.myxprint.utils.AlertDialogUtils;
import com.galmedex.myxprint.utils.ResUtils;
import com.galmedex.myxprint.view.ClearEditText;
import com.galmedex.myxprint.view.MButton;
import com.printf.interfaceCall.PrintfResultCallBack;
import com.printf.manager.BluetoothManager;

import java.util.ArrayList;
import java.util.List;

public class WebPrintActivity extends BaseActivity {
    private static final String TAG  = WebPrintActivity.class.getSimpleName();
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.iv_back)ImageButton ivBack;
    @BindView(R.id.iv_go_forward) ImageView ivGoForward;
    @BindView(R.id.iv_go_back) ImageView ivGoBack;
    @BindView(R.id.cb_text_mode) CheckBox cbTextMode;
    @BindView(R.id.cb_text_size) CheckBox cbTextSize;
    @BindView(R.id.fl_text_size) LinearLayout flTextSize;
    @BindView(R.id.bt_change_text_size) MButton btnChangeTextSize;
    @BindView(R.id.btn_web_print) Button btnWebPrint;
    @BindView(R.id.rv_web) RecyclerView webRecyclerView;
    @BindView(R.id.web_view) WebView webView;
    List<WebModel> webModelList;
    WebRecyclerAdapter webRecyclerAdapter;
    ClearEditText clearEditText;
    /**
     * Registered with the WebView in setData; the text-mode button later reads getBodyText from
     * it.
     */
    JavascriptLoadObj javascriptLoadObj;
    BluetoothManager bluetoothManager;
    /**
     * 字体大小，单位%
     */
    int textSize = 100;
    @Override
    public int getLayoutId() {
        //允许绘制整个网页内容，用于生成长图
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Whole-document drawing is a process-wide setting that must be enabled before any
            // WebView is created. That is why it runs here, ahead of inflating the layout that
            // contains the WebView; without it, only the visible part of the page would be drawn
            // into the snapshot.
            WebView.enableSlowWholeDocumentDraw();
        }
        return R.layout.webprint_activity;
    }

    @Override
    public void initView() {
        bluetoothManager = BluetoothManager.getInstance(context);
        ViewGroup toolbarView = findViewById(R.id.toolbar);
        View view = LayoutInflater.from(context).inflate(R.layout.webprint_toolbar_layout_search,toolbarView,false);
        // Inserts the search field as the toolbar's fourth child; addView throws if the toolbar
        // has fewer than three children at this point.
        toolbarView.addView(view,3);
        // The inflated layout's root view must be a ClearEditText, or this cast fails.
        clearEditText = (ClearEditText) view;
        clearEditText.setHint(ResUtils.getString(context,R.string.please_enter_url));
        webModelList = new ArrayList<>();
        // The single preset site; clicking it in the three-column grid fills the address field and
        // loads its URL.
        webModelList.add(new WebModel(ResUtils.getString(context,R.string.baidu), ResUtils.getDrawable(R.mipmap.baidulogo),"https://www.baidu.com"));
        webRecyclerAdapter = new WebRecyclerAdapter(context,webModelList);
        webRecyclerView.setAdapter(webRecyclerAdapter);
        webRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
    }

    @Override
    public void initData() {
        javascriptLoadObj = new JavascriptLoadObj();
    }

    @Override
    public void setData() {
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 缩小内容以适应屏幕宽度
        webView.getSettings().setLoadWithOverviewMode(true);
        // 支持viewport标签
        webView.getSettings().setUseWideViewPort(true);
        // 是否支持缩放
        webView.getSettings().setSupportZoom(true);
        // 使用内置缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        // 是否可以使用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置通过这个本地对象，主持和javascript语言交互
        webView.addJavascriptInterface(javascriptLoadObj, "local_obj");
        // 网页加载完成之后获取页面文本
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress 100 marks the page as loaded. The injected script passes the document's
                // visible text to local_obj.showSource, and void(0) keeps the javascript: URL from
                // replacing the page with a result.
                if(progress == 100){
                    view.loadUrl("javascript:local_obj.showSource(document.documentElement.innerText);void(0);");
                }
            }
        });
    }


    @Override
    public void setListener() {
        ivGoForward.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // A hidden WebView means no page is open, so the history buttons are ignored.
                if(webView.getVisibility() == View.VISIBLE){
                    if(webView.canGoForward()){
                        webView.goForward();
                    }
                }
            }
        });
        ivGoBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(webView.getVisibility() == View.VISIBLE){
                    if(webView.canGoBack()){
                        webView.goBack();
                    }
                }
            }
        });
        cbTextMode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if(webView.getVisibility() == View.VISIBLE){
                    // Sends the text last reported by the page script to NoteActivity as the
                    // bodyText extra.
                    String bodyText = javascriptLoadObj.getBodyText();
                    Intent intent = new Intent(context,NoteActivity.class);
                    intent.putExtra("bodyText",bodyText);
                    startActivity(intent);
                }
            }
        });
        webRecyclerAdapter.setOnItemClickListener(new WebRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(WebModel webModel) {
                clearEditText.setText(webModel.getWebUrl());
                // Each newly opened page starts at 100% zoom, and the label is kept in step with
                // the WebView setting.
                textSize = 100;
                webView.getSettings().setTextZoom(textSize);
                btnChangeTextSize.setText(textSize+"%");
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(webModel.getWebUrl());
            }
        });
        btnChangeTextSize.setOnDrawableLeftListener(new MButton.OnDrawableLeftListener() {
            @Override
            public void onDrawableLeftClick(View view) {
                Log.e(TAG, "点击了左边的");
                // Each click lowers the zoom by 5 percent, e.g. from 100 to 95, and the label then
                // shows "95%".
                textSize-=5;
                webView.getSettings().setTextZoom(textSize);
                btnChangeTextSize.setText(textSize+"%");
            }
        });
        btnChangeTextSize.setOnDrawableRightListener(new MButton.OnDrawableRightListener() {
            @Override
            public void onDrawableRightClick(View view) {
                Log.e(TAG, "点击了右边的");
                // Raises the zoom by 5, e.g. from 95 back to 100.
                textSize+=5;
                webView.getSettings().setTextZoom(textSize);
                btnChangeTextSize.setText(textSize+"%");
            }
        });
        cbTextSize.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Toggles the row of zoom controls between shown and gone.
                if(flTextSize.getVisibility() == View.VISIBLE){
                    flTextSize.setVisibility(View.GONE);
                }else{
                    flTextSize.setVisibility(View.VISIBLE);
                }
            }
        });
        clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or an Enter key event; event is null
                // for plain editor actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String url  = clearEditText.getText().toString();
                    // The text is loaded exactly as typed, with no scheme added; empty input loads
                    // nothing but still counts as handled.
                    if(!StringUtils.isEmpty(url)){
                        textSize = 100;
                        webView.getSettings().setTextZoom(textSize);
                        btnChangeTextSize.setText(textSize+"%");
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(url);
                    }
                    return true;
                }
                // Other editor actions are left to default handling.
                return false;
            }
        });
        btnWebPrint.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no printer connected, the click opens the device list instead of printing.
                if(!bluetoothManager.isConnect()){
                    startActivity(new Intent(context,DeviceListActivity.class));
                }else{
                    Dialog dialog = AlertDialogUtils.showLoadingDialog(ResUtils.getString(context,R.string.printing_please_wait));
                    // Captured on the click's thread after the dialog is shown; the dialog closes
                    // only in the print callback.
                    Bitmap bitmap  =  getFullWebViewSnapshot(webView);
                    PrintfManager.getInstance(context).printf(bitmap, "text", new PrintfResultCallBack() {
                        @Override
                        public void callBack(int resultCode) {
                            AlertDialogUtils.dismissDialog(dialog);
                            // Only result code 1 shows the success toast.
                            if(resultCode == 1){
                                ToastUtils.show(context.getString(R.string.printf_success));
                            }
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first returns from a page to the preset grid and clears the address; only when the
        // WebView is already hidden does it leave.
        if(webView.getVisibility() == View.VISIBLE){
            webView.setVisibility(View.GONE);
            clearEditText.setText("");
        }else{
            super.onBackPressed();
        }
    }


    @Override
    public void setBack() {
        ivBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Mirrors onBackPressed, but leaves with finish instead of the default back
                // handling.
                if(webView.getVisibility() == View.VISIBLE){
                    webView.setVisibility(View.GONE);
                    clearEditText.setText("");
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * 获取网页全界面的截图
     * @param webView WebView
     */
    private Bitmap getFullWebViewSnapshot(WebView webView) {
        // UNSPECIFIED in both directions lets the WebView report its full content size rather than
        // the screen size, so the measured height covers the whole page.
        int measureSpecWidthMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureSpecHeightMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(measureSpecWidthMode,measureSpecHeightMode);
        // Laying out at the measured size makes the WebView draw the whole page into the canvas
        // below.
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        // ARGB_8888 uses 4 bytes per pixel, so a 1080 by 5000 page needs about 21.6 MB; the bitmap
        // grows with the page's height.
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, webView.getMeasuredHeight(), paint);
        // Drawing the laid-out view fills the bitmap that is returned and printed.
        webView.draw(canvas);
        return bitmap;
    }
}
