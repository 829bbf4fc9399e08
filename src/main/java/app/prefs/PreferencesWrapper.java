/*
 * Base for SharedPreferences wrappers: every read and write forwards to the object that delegate
 * returns. Typed getters reject null keys, and the set methods skip the write when the stored
 * value already matches. Writes go through edit() and apply, except clearAll, which commits and
 * reports success.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import projection.PreferencesBase;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class PreferencesWrapper extends PreferencesBase
		implements SharedPreferences {

	PreferencesWrapper() {}

	private static String requireKey(String key) {
		return Preconditions.checkNotNull(key, "key can't be null");
	}

	protected abstract SharedPreferences delegate();
	
	
	@Override
	public final boolean contains(String key) {
		return delegate().contains(key);
	}
	
	@Override
	public final android.content.SharedPreferences.Editor edit() {
		return delegate().edit();
	}

	/**
	 * Removes through apply, which does not report success.
	 */
	public final void removeValue(String key) {
		edit().remove(key).apply();
	}
	
	@Override
	public final Map<String, ?> getAll() {
		return (Map<String, ?>) delegate().getAll();
	}
	
	@Override
	public final boolean getBoolean(String key, boolean defValue) {
		return delegate().getBoolean(requireKey(key), defValue);
	}

	@Override
	public final float getFloat(String key, float defValue) {
		return delegate().getFloat(requireKey(key), defValue);
	}

	@Override
	public final int getInt(String key, int defValue) {
		return delegate().getInt(requireKey(key), defValue);
	}

	@Override
	public final long getLong(String key, long defValue) {
		return delegate().getLong(requireKey(key), defValue);
	}
	
	@Override
	public final String getString(String key, String defValue) {
		return delegate().getString(requireKey(key), defValue);
	}
	
	@Override
	public final Set<String> getStringSet(String key, Set<String> defValues) {
		Set<String> set = delegate().getStringSet(requireKey(key),
				defValues);
		// Wrapped read-only so callers cannot change the set through this wrapper; a null from the
		// delegate passes through.
		return set == null ? null : Collections.unmodifiableSet(set);
	}
	
	public final void setBoolean(String key, boolean value) {
		requireKey(key);
		// contains is checked first because the getter returns the default for a missing key.
		// Without it, setBoolean("k", false) on an absent key would read false and skip the write.
		if (contains(key) && (getBoolean(key, false) == value)) {
			return;
		}
		edit().putBoolean(key, value).apply();
	}
	
	public final void setInt(String key, int value) {
		requireKey(key);
		if(contains(key) && getInt(key, 0) == value) {
			return;
		}
		edit().putInt(key, value).apply();
	}
	public final void setLong(String key, long value) {
		requireKey(key);
		if(contains(key) && getLong(key, 0) == value) {
			return;
		}
		edit().putLong(key, value).apply();
	}
	public final void setString(String key, String value) {
		requireKey(key);
        if(contains(key)){
            String current = getString(key, null);
            // Counts as unchanged only when both are null or the current string equals the new
            // one.
            if((current == null && value == null)
                    || (current != null && current.equals(value))){
                return;
            }
        }
		edit().putString(key, value).apply();
	}
	
	
	public final void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		delegate().registerOnSharedPreferenceChangeListener(listener);
	}
	public final boolean clearAll(){
		// Uses commit, not apply, so the result tells whether the clear was written.
		return edit().clear().commit();
	}
	
	public final void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		delegate().unregisterOnSharedPreferenceChangeListener(listener);
	}
}
