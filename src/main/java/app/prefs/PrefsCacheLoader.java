/*
 * Builds a new AsyncSharedPreferences for a base object the cache does not yet hold.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.google.common.cache.CacheLoader;

final class PrefsCacheLoader
		extends CacheLoader<SharedPreferences, AsyncSharedPreferences> {
	@Override
	public AsyncSharedPreferences load(SharedPreferences basePrefs) {
		return new AsyncSharedPreferences(basePrefs);
	}
}
