/*
 * Stores the chosen app language in default shared preferences and returns a Context whose
 * resources use that locale. Each attach method reads a language (the saved choice, a remembered
 * system language, or a caller default) and passes it to setLocale. setLocale saves it again, then
 * builds a new configuration context on Android N and later, or updates the existing resources in
 * place below N. Callers must use the returned Context.
 */
package next.wt.bubble.lwp;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Preference key for the user-selected language code; an empty or absent value makes
     * getLanguage fall back to the remembered system language.
     */
    private static final String SELECTED_LANGUAGE = "mprefnextlanguagestring";

    public static Context onAttach(Context context) {
        String lang = getLanguage(context);
        return setLocale(context, lang);
    }

    public static Context onApplicationAttach(Context context) {
        String lang = getLanguage(context);
        return setLocale(context, lang);
    }

    /**
     * Falls back to defaultLanguage instead of the system language when nothing is saved;
     * setLocale then persists it, so the default becomes the saved choice from then on.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    public static Context setLocale(Context context, String language) {
        persist(context, language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language);
        }

        return updateResourcesLegacy(context, language);
    }

    private static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    private static void persist(Context context, String language) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        Locale locale = getLocale(language);
        // Also changes the process-wide default Locale, so locale-sensitive formatting elsewhere
        // follows the chosen language.
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // Layout direction follows the locale, so a right-to-left language mirrors layouts.
        configuration.setLayoutDirection(locale);

        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = getLocale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);

        // This path changes the Resources shared by this context and returns the same context
        // object.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    public static String getLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String defaultAppLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        String modifiedLanguage = preferences.getString(SELECTED_LANGUAGE, "");
        String defaultSystemLanguage = preferences.getString("mdafaultnextsystemlanguage", "");

        // The first call records the current system language under a second key and keeps it, so
        // later system-language changes do not alter this fallback.
        if (defaultSystemLanguage.isEmpty()) preferences.edit().putString("mdafaultnextsystemlanguage", defaultAppLanguage).apply();

        // A saved choice wins; otherwise the recorded system language is returned.
        return modifiedLanguage.isEmpty() ? preferences.getString("mdafaultnextsystemlanguage", "en") : modifiedLanguage;
    }

    public static Locale getLocale(String language) {
        Locale locale;

        // Only these two Chinese region tags map to predefined locales; any other string, e.g.
        // "fr", becomes new Locale("fr") with no region.
        if (language.equalsIgnoreCase("zh-rCN") || language.equalsIgnoreCase("zh-rTW")) {

            if (language.equalsIgnoreCase("zh-rCN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            } else {
                locale = Locale.TRADITIONAL_CHINESE;
            }

        } else {
            locale = new Locale(language);
        }

        Log.e("getLocale", " test"+language+locale.getDisplayName()+locale.getLanguage());


        return locale;
    }
}
