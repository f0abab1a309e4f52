/*
 * Sets up process-wide services when the app starts and exposes them through a static instance.
 * onCreate stores the instance first, then builds the Retrofit client, binds the resource helper
 * and the activity stack, applies the saved language, and starts the label, OpenCV and toast
 * libraries. Anything calling getInstance before onCreate sees null. The activity stack registered
 * here backs getTopActivity and finishAllActivity.
 */
package com.galmedex.myxprint;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.hjq.toast.ToastUtils;
import com.galmedex.label.LabelPrintfInit;
import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.custom.ToastMYXStyle;
import com.galmedex.myxprint.utils.ActivityManager;
import com.galmedex.myxprint.utils.ResUtils;
import com.galmedex.myxprint.utils.Util;

import org.opencv.manager.OpenCVManager;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * App的application
 */
public class MYXApplication extends MultiDexApplication {

    private static MYXApplication application;

    public static MYXApplication getInstance() {
        return application;
    }

    private Retrofit retrofit;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so code they run can already reach getInstance.
        application = this;

        initData();
        Util.changLanguage(SharedPreferencesManager.getLanguageId(this));
        LabelPrintfInit.getInstance(application).onCreate();
        OpenCVManager.getInstance(application).initOpenCV(null);
        ToastUtils.init(application, new ToastMYXStyle(getApplicationContext()));
    }

    public Activity getTopActivity() {
        return ActivityManager.get().topActivity();
    }

    private void initData() {

        // The base URL comes from a system property and falls back to a fixed default. Gson
        // converts the bodies.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("myxprint.content.url", "https://www.labelcloud.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ResUtils.setApplication(application);
        //注册activity栈 方便操作Activity
        ActivityManager.get().registerSelf(application);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so classes from secondary dex files can load by the time app
        // code starts.
        MultiDex.install(this);
    }


    public Retrofit getRetrofit() {
        return retrofit;
    }



    public void finishAllActivity() {
        ActivityManager.get().finishAll();
    }

}
