/*
 * Keeps product mapping responses as Gson JSON strings in a database-backed preference store, one
 * entry per cache key given at construction. updateCache saves the response and returns it, and
 * getFromCache deserializes the stored string.
 */
package datahandlers;

import product.mapping.ProductMappingResponse;
import app.json.gson.GsonHolder;
import app.prefs.DatabaseSharedPreferences;
import app.prefs.PrefsWrapperImpl;

public final class ProductMappingCache implements CacheHelper<ProductMappingResponse, ProductMappingResponse> {

    private final PrefsWrapperImpl provider;
    private final String cacheKey;

    /**
     * Instances with different keys share the preference name but keep separate entries.
     */
    public ProductMappingCache(String cacheKey) {
        this.provider = new PrefsWrapperImpl(DatabaseSharedPreferences.getInstance(
                "com.cyberlink.youcammakeup.utility.networkcache.GetProductMappingCacheProvider"));
        this.cacheKey = cacheKey;
    }

    @Override
    public ProductMappingResponse updateCache(ProductMappingResponse productMapping) {
        return update(productMapping);
    }

    @Override
    public ProductMappingResponse getFromCache() {
        return load();
    }

    public ProductMappingResponse load() {
        // A missing entry reads as an empty string, which Gson deserializes to null, and
        // CachingDataHandler then reports that as MissingDataException.
        return GsonHolder.gson.fromJson(provider.getString(cacheKey, ""), ProductMappingResponse.class);
    }

    public void save(ProductMappingResponse productMapping) {
        provider.setString(cacheKey, GsonHolder.gson.toJson(productMapping));
    }

    /**
     * Returns the same object it saved, so a parse through CachingDataHandler yields the network
     * response itself.
     */
    public ProductMappingResponse update(ProductMappingResponse productMapping) {
        save(productMapping);
        return productMapping;
    }
}
