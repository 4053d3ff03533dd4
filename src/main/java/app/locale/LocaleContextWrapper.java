/*
 * Builds a context whose resources use a chosen language code. wrap reads the current locale
 * through the API 24 locale list or the older single locale field. When the language is non-empty
 * and differs, it sets the process default, writes the locale into the configuration and derives a
 * new context. The result is always wrapped, changed or not.
 */
package app.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, String language) {
        Configuration config = context.getResources().getConfiguration();
        Locale sysLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = getLocale(config);
        } else {
            sysLocale = getLegacyLocale(config);
        }
        // An empty code keeps the system locale, and only the language part is compared, so "en"
        // against a current "en_US" changes nothing.
        if (!language.equals("") && !sysLocale.getLanguage().equals(language)) {
            Locale locale = new Locale(language);
            // This sets the JVM-wide default, so formatting elsewhere in the process follows it
            // too.
            Locale.setDefault(locale);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                setLocale(config, locale);
            } else {
                setLegacyLocale(config, locale);
            }
            context = context.createConfigurationContext(config);
        }
        return new LocaleContextWrapper(context);
    }

    @SuppressWarnings("deprecation")
    public static Locale getLegacyLocale(Configuration config){
        return config.locale;
    }

    @SuppressWarnings("deprecation")
    public static void setLegacyLocale(Configuration config, Locale locale){
        config.locale = locale;
    }

    @TargetApi(24)
    public static Locale getLocale(Configuration config){
        // Index 0 of the locale list is the primary locale.
        return config.getLocales().get(0);
    }

    @TargetApi(24)
    public static void setLocale(Configuration config, Locale locale){
        config.setLocale(locale);
    }
}
