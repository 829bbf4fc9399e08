/*
 * Builds the database-backed preference store behind the SKU set list cache, under the
 * GET_SKU_SET_ID_LIST key with a one-day expiry. ResponseCacheHandler.create supplies it.
 */
package datahandlers;

import cache.PreferenceStore;
import app.prefs.DatabaseSharedPreferences;
import app.prefs.PrefsWrapperImpl;

import java.util.concurrent.TimeUnit;

class SkuSetIdListCache extends SkuCacheConfig {
    @Override
    protected PreferenceStore createStore() {
        return new PreferenceStore.Builder(new PrefsWrapperImpl(
                DatabaseSharedPreferences.getInstance("com.cyberlink.youcammakeup.utility.networkcache.GetRacingModeProvider")),
                SkuCacheKind.GET_SKU_SET_ID_LIST.key)
                .expireAfter(1, TimeUnit.DAYS)
                .build();
    }
}
