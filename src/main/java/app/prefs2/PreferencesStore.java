/*
 * Holds a store configuration together with the preference group registered under the name common,
 * looked up once at construction.
 */
package app.prefs2;

import registry.PreferenceGroup;
import registry.PreferenceRegistry;

import store.StoreConfig;

public final class PreferencesStore
{
	private final StoreConfig config;
	private final PreferenceGroup preferences;

	public PreferencesStore(StoreConfig config)
	{
		this.preferences = PreferenceRegistry.getPreferences("common");
		this.config = config;
	}
}
