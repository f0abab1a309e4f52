/*
 * Holds language handling and a few small app helpers. A language id indexes both LOCALES and
 * LANGUAGE_NAMES, so ids run 0 to 5 and the two arrays must keep the same order. selectLanguage
 * saves the id, applies it through changLanguage, then finishes every activity and relaunches the
 * launcher screen. openBrowser and getVersion stand on their own.
 */
package com.galmedex.myxprint.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.LocaleList;

import com.galmedex.label.manaegr.SharedPreferencesManager;
import com.galmedex.myxprint.MYXApplication;
import com.galmedex.myxprint.R;

import java.util.Locale;

/**
 * App-level helpers: language, browser, version.
 */
public class Util {

    /**
     * The language ids 0 to 5, in the order of the language screens' lists.
     */
    private static final Locale[] LOCALES = {Locale.SIMPLIFIED_CHINESE, Locale.ENGLISH,
            Locale.TRADITIONAL_CHINESE, Locale.JAPANESE, Locale.KOREAN, Locale.FRENCH};

    /**
     * Holds string ids for the language names, indexed the same way as LOCALES.
     */
    private static final int[] LANGUAGE_NAMES = {R.string.language_chinese_simplified,
            R.string.language_english, R.string.language_traditional, R.string.language_japanese,
            R.string.language_korean, R.string.language_french};

    public static Locale getLocale(int languageId) {
        // An id outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return LOCALES[languageId];
    }

    /**
     * Applies the language to the application's resources and the default locale. The scanner's
     * context wrapper reads the same choice under "language".
     */
    public static void changLanguage(int languageId) {
        Application application = MYXApplication.getInstance();
        Locale locale = getLocale(languageId);
        // Also sets the JVM default, so locale-sensitive formatting follows the choice.
        Locale.setDefault(locale);
        Resources resources = application.getResources();
        // Changes the application's configuration in place and pushes it back with
        // updateConfiguration, so the application's resources switch at once.
        Configuration config = resources.getConfiguration();
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        // Stores only the language code, which is "zh" for both Chinese entries.
        com.yzq.zxinglibrary.util.SharedPreferencesUtil.setContentByKey("language", locale.getLanguage(), application);
    }

    /**
     * Saves and applies the language, then restarts the app from its launcher so every screen
     * shows it.
     */
    public static void selectLanguage(Context context, int languageId) {
        // The id is saved before the restart so the relaunched screens read the new id through
        // MYXContextWrapper.
        SharedPreferencesManager.saveLanguageId(context, languageId);
        changLanguage(languageId);
        MYXApplication.getInstance().finishAllActivity();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK together with CLEAR_TASK starts the launcher activity in a fresh task and drops
        // what is left of the old one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getLanguageName(Context context, int languageId) {
        return context.getString(LANGUAGE_NAMES[languageId]);
    }

    public static void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the application context starts the browser, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MYXApplication.getInstance().startActivity(intent);
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty string instead of an exception.
            return "";
        }
    }
}
