package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import apiresponse.BaseResponse;
import app.download2.RequestTask;
import app.download2.ResponseConverter;

import java.util.Collection;

public final class SkuSetRequests {
    /**
     * Returns an unbuilt builder whose body is decoded as ProductGuidsResponse with
     * BaseResponse.GSON and SkuSetResponseTypeToken.
     */
    public static RequestTask.Builder<ProductGuidsResponse> getSkuSetsByItemGuids(final Collection<String> skuItemGuids) {
        xg.a_2.c(skuItemGuids, "skuItemGuids must not be null");
        return new RequestTask.Builder<>(
                SkuItemGuidsRequestSupplier.create(skuItemGuids),
                new ResponseConverter.JsonResponseConverter<>(BaseResponse.GSON, new SkuSetResponseTypeToken())
        );
    }
}
