package locale;

import android.text.TextUtils;

import app.prefs.HttpRequest;

import java.util.Locale;

/**
 * The locale and country that the SDK sends with its requests: the ones the app set
 * (PerfectLib.setLocaleCode, setCountryCode), else the device's. Locale codes read like "en_US",
 * country codes like "us".
 */
public final class LocaleUtils {

    private static volatile String localeCode;
    private static volatile String countryCode;

    private LocaleUtils() {
    }

    public static void setLocaleCode(String code) {
        localeCode = code;
    }

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static String getLocaleCode() {
        final String code = localeCode;
        if (!TextUtils.isEmpty(code)) {
            return code;
        }
        final Locale locale = Locale.getDefault();
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getCountryCode() {
        final String code = countryCode;
        return !TextUtils.isEmpty(code) ? code : Locale.getDefault().getCountry().toLowerCase(Locale.US);
    }

    /**
     * The language sent as a request parameter: the locale code.
     */
    public static String getLanguage() {
        return getLocaleCode();
    }

    /**
     * The locale the context's resources are in, as a language tag ("sv-SE"), for the payments
     * SDK's texts.
     */
    public static String getLocale(android.content.Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    public static void addLanguageParam(HttpRequest request, String key) {
        request.addParam(key, getLanguage());
    }

    /**
     * Adds the country code; nothing when it is empty.
     */
    public static void addCountryParam(HttpRequest request, String key) {
        final String code = getCountryCode();
        if (!TextUtils.isEmpty(code)) {
            request.addParam(key, code);
        }
    }

    public static void addCountry(HttpRequest request, String key) {
        addCountryParam(request, key);
    }

    /**
     * Forgets the codes the app set, so the device's apply again.
     */
    public static void flush() {
        localeCode = null;
        countryCode = null;
    }
}
