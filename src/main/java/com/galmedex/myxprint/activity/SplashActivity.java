/*
 * Shows the splash layout for one second, then opens language setup if the stored language flag is
 * false, or the home page otherwise.
 */
package com.galmedex.myxprint.activity;

import android.content.Intent;
import android.os.Handler;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.utils.SharedPreferencesUtil;

public class SplashActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        super.initData();
        new Handler().postDelayed(() -> {
            // 判断是否已设置语言
            boolean isSet = SharedPreferencesUtil.getContentByKeyBoolean("language_is_set",context);
            if (!isSet){
                startActivity(new Intent(this,LanguageSetActivity.class));
                // Finishing in both branches keeps Back from returning to the splash.
                finish();
            }else{
                startActivity(new Intent(this, HomePageActivity.class));
                finish();
            }
        },1000);
    }
}
