/*
 * Builds an unstarted request task that sends SKU item guids through SkuItemGuidsRequestSupplier.
 * It parses the JSON answer with BaseResponse.GSON into a ProductGuidsResponse.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.download.BaseResponse;
import app.download2.RequestTask;
import app.download2.ResponseConverter;

import java.util.Collection;
import com.google.common.base.Preconditions;

public final class SkuSetRequests {
    public static RequestTask.Builder<ProductGuidsResponse> getSkuSetsByItemGuids(final Collection<String> skuItemGuids) {
        // A null collection fails here with NullPointerException, before any request is built.
        Preconditions.checkNotNull(skuItemGuids, "skuItemGuids must not be null");
        return new RequestTask.Builder<>(
                SkuItemGuidsRequestSupplier.create(skuItemGuids),
                new ResponseConverter.JsonResponseConverter<>(BaseResponse.GSON, new SkuSetResponseTypeToken())
        );
    }
}
