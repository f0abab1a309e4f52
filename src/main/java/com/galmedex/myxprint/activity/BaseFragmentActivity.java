/*
 * Base for fragment-hosting activities, with the same start-up as BaseActivity but a fixed status
 * bar colour and a different hook order. Here initView runs before getIntentData, setData runs
 * after the listener hook setLister, and no back view is wired. Subclasses override getLayoutId
 * and the hooks, and onDestroy calls unRegisterBroadcast.
 */
package com.galmedex.myxprint.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.galmedex.myxprint.utils.MYXContextWrapper;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Protected so subclasses in other packages can use it; it is set in onCreate and is null
     * before that.
     */
    protected Context context;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MYXContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //沉浸式状态栏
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
            window.setStatusBarColor(Color.parseColor("#fd9570"));
        }

        super.onCreate(savedInstanceState);
        context = this;
        int layoutId = getLayoutId();
        setContentView(layoutId);
        // Binding comes after setContentView so every annotated view exists. initView, which runs
        // next, may use the bound views but not intent data, because getIntentData reads that only
        // afterwards.
        ButterKnife.bind(this);

        initView();
        getIntentData();
        initData();
        setLister();
        setData();
        registerBroadcast();

    }

    public int getLayoutId() {
        return 0;
    }

    public void initView() {

    }

    public void initData() {

    }

    public void setData() {

    }

    public void setLister() {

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
