package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.download.BaseResponse;
import app.download2.ResponseConverter;
import app.download2.UrlProvider;

import java.util.Collection;

public final class SkuRequests {
    public static ResponseConverter<SkuListResponse> createSkuListResponseParser() {
        // Returns the same shared parser on every call.
        return SkuListResponseParserFactory.getInstance();
    }

    public static UrlProvider getSkuTreeRequest(final String productSetGuid, final String messageDigest) {
        // productSetGuid is sent as the type query parameter.
        return SkuTreeRequestSupplier.create(productSetGuid, messageDigest);
    }

    public static UrlProvider getSkuByGuidRequest(final Collection<String> skuGuids) {
        return SkuGuidsRequestSupplier.create(skuGuids);
    }

    public static ResponseConverter<SkuDigestResponse> getSkuDigestResponseParser() {
        // Builds a new converter on each call.
        return new ResponseConverter.JsonResponseConverter<>(BaseResponse.GSON, new SkuDigestResponseTypeToken());
    }
}
