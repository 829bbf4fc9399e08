/*
 * Base for cache helpers over a JSON preference cache. Reading passes the cached JSONObject to the
 * subclass's parseJson, which builds the typed result. It implements CacheHelper as a raw type, so
 * getFromCache and updateCache deal in Object.
 */
package datahandlers;

import cache.JsonPreferenceCache;
import app.net.response.BaseResponse;

import org.json.JSONObject;

public abstract class JsonDataHandler<Result extends BaseResponse, NetworkResponse extends BaseResponse>
        implements CacheHelper {
    protected final JsonPreferenceCache cache;

    protected JsonDataHandler(JsonPreferenceCache cache) {
        this.cache = cache;
    }

    @Override
    public Object getFromCache() {
        return parseFromCache();
    }

    public JsonPreferenceCache getCache() {
        return cache;
    }

    /**
     * Whatever the cache returns goes straight to parseJson, so that method must cope with the
     * value an empty entry yields.
     */
    public Result parseFromCache() {
        return parseJson(cache.get());
    }

    protected abstract Result parseJson(JSONObject json);
}
