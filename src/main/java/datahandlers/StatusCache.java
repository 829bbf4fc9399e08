/*
 * Builds the preference store behind the status JSON cache that ProductJsonHandler uses. It has
 * the STATUS key and a one-hour expiry, shorter than the one day used by the other caches.
 */
package datahandlers;

import cache.PreferenceStore;
import app.prefs.PrefsWrapperImpl;

import java.util.concurrent.TimeUnit;

class StatusCache extends NetworkCacheConfig {
    @Override
    protected PreferenceStore createStore() {
        return new PreferenceStore.Builder(new PrefsWrapperImpl(
                "com.cyberlink.youcammakeup.utility.networkcache.StatusCacheProvider"),
                CacheKind.STATUS.key)
                .expireAfter(1, TimeUnit.HOURS)
                .build();
    }
}
