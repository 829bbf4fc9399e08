/*
 * Gson string cache helper for SKU set list responses. create wires in the shared Gson instance,
 * the SKU set list type token and the one-day SkuSetIdListCache. updateCache saves each response
 * before returning it unchanged.
 */
package datahandlers;

import cache.StringPreferenceCache;
import app.json.gson.GsonHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuSetListResponse;

public class ResponseCacheHandler extends CachedDataHandler<SkuSetListResponse, SkuSetListResponse> {

    /**
     * Package-private; HandlerRegistry obtains its instance through create.
     */
    ResponseCacheHandler(Gson serializer, TypeToken typeToken, StringPreferenceCache store) {
        super(serializer, typeToken, store);
    }

    static ResponseCacheHandler create() {
        return new ResponseCacheHandler(GsonHolder.gson, new ResponseTypeToken(), new SkuSetIdListCache());
    }

    @Override
    public SkuSetListResponse updateCache(SkuSetListResponse skuSetListResponse) {
        return storeResponse(skuSetListResponse);
    }

    public SkuSetListResponse storeResponse(SkuSetListResponse skuSetListResponse) {
        saveToCache(skuSetListResponse);
        return skuSetListResponse;
    }
}
