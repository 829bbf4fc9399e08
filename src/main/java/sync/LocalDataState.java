package sync;

import app.prefs.DatabaseSharedPreferences;
import app.prefs.PrefsWrapperImpl;
import locale.LocaleUtils;

/**
 * Remembers the language that the look list was fetched in, so a change of the SDK's language
 * invalidates the local looks (they then have to be fetched again). The SKU side keeps its own
 * record (LanguageTracker).
 */
public final class LocalDataState {

    private static final PrefsWrapperImpl preferences = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance("LOOK_LANGUAGE_PREFERENCES"));

    private LocalDataState() {
    }

    /**
     * True when the language now in use differs from the one recorded by update, and when none
     * has been recorded yet.
     */
    public static boolean isInvalidated() {
        return !LocaleUtils.getLanguage().equals(preferences.getString("KEY_LANGUAGE", ""));
    }

    /**
     * Records the language now in use.
     */
    public static void update() {
        preferences.setString("KEY_LANGUAGE", LocaleUtils.getLanguage());
    }
}
