/*
 * Builds a DatabaseSharedPreferences for a name the first time the shared per-name cache asks for
 * one.
 */
package app.prefs;

import com.google.common.cache.CacheLoader;

final class DatabaseSharedPreferencesLoader extends CacheLoader<String, DatabaseSharedPreferences> {

    @Override
    public DatabaseSharedPreferences load(String name) {
        return new DatabaseSharedPreferences(name);
    }

}
