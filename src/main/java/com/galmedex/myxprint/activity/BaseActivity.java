/*
 * Base for the app's activities. It sets up a light status bar drawn by the window, wraps the base
 * context, inflates the subclass layout, binds its views, and then calls empty hooks in a fixed
 * order for subclasses to override. The order is getIntentData, initView, initData, setData,
 * setListener, registerBroadcast, and last setBack, which wires a back view if the layout has one.
 * onDestroy calls unRegisterBroadcast.
 */
package com.galmedex.myxprint.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.utils.MYXContextWrapper;

/**
 * Activity的基类
 */
public class BaseActivity extends Activity {

    Context context;
    /**
     * Read once in onCreate, so a subclass must call setStatusBarColor before this onCreate runs.
     * Color.parseColor throws on a string it cannot parse.
     */
    String statusBarColor = "#ffffff";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MYXContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            // 透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏颜色
            window.setStatusBarColor(Color.parseColor(statusBarColor));
        }

        super.onCreate(savedInstanceState);
        context = this;
        int layoutId = getLayoutId();
        setContentView(layoutId);
        ButterKnife.bind(this);
        getIntentData();
        initView();
        initData();
        setData();
        setListener();
        registerBroadcast();
        setBack();
    }

    public void setStatusBarColor(String color) {
        statusBarColor = color;
    }

    /**
     * Subclasses must return a real layout; 0 is not a valid resource for setContentView.
     */
    public int getLayoutId() {
        return 0;
    }

    public void initView() {

    }

    public void initData() {

    }

    public void setData() {

    }

    public void setListener() {

    }

    public void setBack() {
        View iv_back = findViewById(R.id.iv_back);
        if (iv_back != null) {
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

    }

    public void registerBroadcast() {

    }

    public void getIntentData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadcast();
    }

    public void unRegisterBroadcast() {

    }


}
