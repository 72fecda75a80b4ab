package com.welverix.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the chosen language ("lang" in "Montex") and applies it to a context.
 */
public class LocaleHelper {

    /** Applies the stored language, or defaultLanguage when none is stored. */
    public static Context onAttach(Context context, String defaultLanguage) {
        SharedPreferences preferences = context.getSharedPreferences("Montex", Context.MODE_PRIVATE);
        return setLocale(context, preferences.getString("lang", defaultLanguage));
    }

    /** Stores the language and returns a context whose resources use it. */
    public static Context setLocale(Context context, String language) {
        context.getSharedPreferences("Montex", Context.MODE_PRIVATE).edit().putString("lang", language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
