/*
 * Builds the preference store behind the built-in color JSON cache. It uses its own named
 * preference file, the BUILT_IN_COLOR key and a one-day expiry.
 */
package datahandlers;

import cache.PreferenceStore;
import app.prefs.PrefsWrapperImpl;

import java.util.concurrent.TimeUnit;

class BuiltInColorCache extends NetworkCacheConfig {
    @Override
    protected PreferenceStore createStore() {
        return new PreferenceStore.Builder(new PrefsWrapperImpl(
                "com.cyberlink.youcammakeup.utility.networkcache.GetBuiltInColorCacheProvider"),
                CacheKind.BUILT_IN_COLOR.key)
                .expireAfter(1, TimeUnit.DAYS)
                .build();
    }
}
