/*
 * Builds a context whose resources use the locale of the saved language id, without changing the
 * given context's configuration.
 */
package com.galmedex.myxprint.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import com.galmedex.label.manaegr.SharedPreferencesManager;

import java.util.Locale;

/**
 * Wraps a context in the language saved by the language screens.
 */
public class MYXContextWrapper extends ContextWrapper {

    public MYXContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        Locale locale = Util.getLocale(SharedPreferencesManager.getLanguageId(context));
        // Copies the configuration so the base context keeps its locale;
        // createConfigurationContext then gives resources in the chosen language.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocales(new LocaleList(locale));
        return new ContextWrapper(context.createConfigurationContext(config));
    }
}
