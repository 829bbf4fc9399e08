package locale;

import app.prefs.DatabaseSharedPreferences;
import app.prefs.PrefsWrapperImpl;

/**
 * Remembers the language that the downloaded SKU content was fetched in, so a change of the
 * SDK's language can be told apart (the content then has to be fetched again).
 */
public final class LanguageTracker {

    private static final PrefsWrapperImpl preferences = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance("SKU_LANGUAGE_PREFERENCES"));

    private LanguageTracker() {
    }

    /**
     * True when the language now in use differs from the one recorded by updateLanguage, and
     * when none has been recorded yet.
     */
    public static boolean isLanguageChanged() {
        return !LocaleUtils.getLanguage().equals(preferences.getString("KEY_LANGUAGE", ""));
    }

    /**
     * Records the language now in use.
     */
    public static void updateLanguage() {
        preferences.setString("KEY_LANGUAGE", LocaleUtils.getLanguage());
    }
}
