/*
 * Wraps a Context in one whose configuration carries the language stored in shared preferences
 * under "language", or the current locale when none is stored. wrap() records the applied locale
 * in the two static fields so other code can read it. On API 24 and later, the same locale also
 * becomes the process-wide default locale list.
 */
package com.yzq.zxinglibrary.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class MyContextWrapper extends ContextWrapper {

    /**
     * Static language code from preferences: it keeps its last value across calls and is
     * overwritten only when the stored preference is non-null.
     */
    public static String newLocale;
    public static Locale defaultLocale;

    public MyContextWrapper(Context base) {
        super(base);
    }


    /**
     * 包装Context并设置语言
     *
     * @param context 需要被包装context对象
     */
    public static ContextWrapper wrap(Context context) {
        Configuration config = context.getResources().getConfiguration();
        if (SharedPreferencesUtil.getContentByKey("language",context)!=null){

            newLocale=SharedPreferencesUtil.getContentByKey("language",context);
        }
        // On API 24 and later the configuration holds a locale list, so with no stored language
        // the first entry of the current list is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (newLocale==null){
                defaultLocale=config.getLocales().get(0);
                config.setLocale(defaultLocale);
            }else {
                defaultLocale = new Locale(newLocale);
                config.setLocale(defaultLocale);
            }

            LocaleList localeList = new LocaleList(defaultLocale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);

            context = context.createConfigurationContext(config);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before API 24 the JVM default locale is used when no language is stored.
            if (newLocale==null) {
                defaultLocale =Locale.getDefault();
                config.setLocale(defaultLocale);
            } else {
                defaultLocale = new Locale(newLocale);
                config.setLocale(defaultLocale);
            }
            config.setLocale(defaultLocale);
            context = context.createConfigurationContext(config);

        }
        return new ContextWrapper(context);
    }
}
