/*
 * PreferencesWrapper over either the shared async wrapper for a named preferences file or a given
 * DatabaseSharedPreferences; asObject exposes that same delegate.
 */
package app.prefs;

import android.content.SharedPreferences;

public class PrefsWrapperImpl extends PreferencesWrapper {
	private final SharedPreferences prefs;

	public PrefsWrapperImpl(String name) {
		this.prefs = AsyncSharedPreferences.open(name);
	}
	public PrefsWrapperImpl(DatabaseSharedPreferences prefs){
		this.prefs = prefs;
	}

	@Override
	protected final SharedPreferences delegate() {
		return prefs;
	}

	@Override
	protected Object asObject() {
		return delegate();
	}
}
