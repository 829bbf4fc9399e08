/*
 * Builds the preference store behind the edit tree JSON cache. It uses its own named preference
 * file, the EDIT_TREE key and a one-day expiry.
 */
package datahandlers;

import cache.PreferenceStore;
import app.prefs.PrefsWrapperImpl;

import java.util.concurrent.TimeUnit;

class EditTreeCache extends NetworkCacheConfig {
    @Override
    protected PreferenceStore createStore() {
        return new PreferenceStore.Builder(new PrefsWrapperImpl(
                "com.cyberlink.youcammakeup.utility.networkcache.EditTreeCacheProvider"),
                CacheKind.EDIT_TREE.key)
                .expireAfter(1, TimeUnit.DAYS)
                .build();
    }
}
