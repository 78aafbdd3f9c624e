/*
 * Reads and sets the app's locale through Resources configuration, using BaseHelper.getContext()
 * unless a Context is passed in. Checks look only at the language code, such as fr from a fr_CA
 * locale. setLocale replaces the configuration's locale in place, so later lookups on those
 * Resources use it; setDefaultLocale is its only public caller.
 */
package com.dorsavik.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.dorsavik.enums.Language;

import java.util.Locale;

public class LocaleHelper extends BaseHelper {
    private static String getCurrentLanguage(Context context){
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isFranceLocale() {
        return isFranceLocale(getContext());
    }

    public static boolean isFranceLocale(Context context) {
        // startsWith compares the current language code against the code of Language.French.
        return getCurrentLanguage(context).startsWith(Language.French.getLanguage());
    }

    private static void setLocale(Language language) {
        Locale locale = new Locale(language.getLanguage());
        Resources resources = getContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static void setDefaultLocale() {
        setLocale(Language.Default);
    }

    public static Language getCurrentLanguage() {
        return Language.getByCode(getCurrentLanguage(getContext()));
    }
}
