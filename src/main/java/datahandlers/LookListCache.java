/*
 * Keeps one look list response as a Gson JSON string in a database-backed preference store, under
 * the fixed key "cacheKey". Writes replace the whole entry, reads deserialize it, and clearing
 * removes it. All instances use the same preference name and key, and the registry holds the
 * instance that LookListHandler uses.
 */
package datahandlers;

import cache.CacheOptions;
import app.json.gson.GsonHolder;
import app.prefs.DatabaseSharedPreferences;
import app.prefs.PrefsWrapperImpl;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookListResponse;

public final class LookListCache implements CacheHelper<LookListResponse, LookListResponse> {

    private final PrefsWrapperImpl provider;
    private final String cacheKey;

    public LookListCache() {
        this.provider = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance(
                "com.cyberlink.youcammakeup.utility.networkcache.GetLookListCacheProvider"));
        cacheKey = "cacheKey";
    }

    @Override
    public LookListResponse updateCache(LookListResponse lookListResponse) {
        return updateLook(lookListResponse);
    }

    @Override
    public LookListResponse getFromCache() {
        return loadLook();
    }

    public LookListResponse loadLook() {
        // An absent entry defaults to an empty string, which Gson turns into null rather than an
        // error.
        return GsonHolder.gson.fromJson(provider.getString(cacheKey, ""), LookListResponse.class);
    }

    public void saveLook(LookListResponse lookListResponse) {
        provider.setString(cacheKey, GsonHolder.gson.toJson(lookListResponse));
    }

    /**
     * Saves and then returns its argument unchanged, so updateCache passes the network response
     * straight through as the parse result.
     */
    public LookListResponse updateLook(LookListResponse lookListResponse) {
        saveLook(lookListResponse);
        return lookListResponse;
    }

    public void clearCache() {
        provider.removeValue(cacheKey);
    }

    /**
     * The cached look list, or null when none is kept.
     */
    public LookListResponse get() {
        return loadLook();
    }

    public void clear() {
        clearCache();
    }

    /**
     * A new options object on each call, with caching enabled and no expiry set here, unlike the
     * stores built with expireAfter.
     */
    public CacheOptions createOptions() {
        return new CacheOptions.Builder().setEnabled(true).build();
    }

}
