/*
 * Gson-backed cache helper that serializes results to a JSON string kept in a string preference
 * cache. Reads deserialize that string with the type taken from the TypeToken at construction.
 * Subclasses supply updateCache, and ResponseCacheHandler does so by calling saveToCache.
 */
package datahandlers;

import cache.StringPreferenceCache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public abstract class CachedDataHandler<Result, NetworkResponse> implements CacheHelper<Result, NetworkResponse> {

    private final Gson serializer;
    protected final StringPreferenceCache cache;
    private final Type responseType;

    protected CachedDataHandler(Gson serializer, TypeToken<NetworkResponse> typeToken, StringPreferenceCache store) {
        this.serializer = serializer;
        this.cache = store;
        // Captured once so that fromJson keeps the full generic type rather than only the erased
        // class.
        this.responseType = typeToken.getType();
    }

    @Override
    public Result getFromCache() {
        return serializer.fromJson(cache.get(), responseType);
    }

    public StringPreferenceCache getCache() {
        return cache;
    }

    public void saveToCache(Result result) {
        cache.put(serializer.toJson(result));
    }
}
