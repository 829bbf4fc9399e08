/*
 * Caches SKU status responses as JSON. updateCache stores the response's own JSON in the
 * preference cache, and reads rebuild a SkuStatusResponse from the cached JSONObject's text.
 */
package datahandlers;

import cache.JsonPreferenceCache;
import app.net.response.BaseResponse;
import app.net.response.SkuStatusResponse;

import org.json.JSONObject;

public class ProductJsonHandler extends JsonDataHandler<SkuStatusResponse, BaseResponse> {

    ProductJsonHandler(JsonPreferenceCache cache) {
        super(cache);
    }

    @Override
    public Object updateCache(Object response) {
        // Casts its Object argument, so anything other than a SkuStatusResponse throws
        // ClassCastException.
        return storeProduct((SkuStatusResponse) response);
    }

    @Override
    public SkuStatusResponse parseJson(JSONObject json) {
        return parseProduct(json);
    }

    public SkuStatusResponse storeProduct(SkuStatusResponse product) {
        cache.put(product.getJson());
        return product;
    }

    public SkuStatusResponse parseProduct(JSONObject json) {
        // Any failure while rebuilding, including a null json, yields null instead of an
        // exception.
        try {
            return new SkuStatusResponse(json.toString());
        } catch (Throwable ignored) {}
        return null;
    }
}
