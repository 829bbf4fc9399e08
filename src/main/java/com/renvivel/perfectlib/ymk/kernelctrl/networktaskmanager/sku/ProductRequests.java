/*
 * Builds unstarted request tasks for two product lookups. One looks up by product type and returns
 * product guids with last-modified times. The other takes a collection of product guids and
 * returns their masks. Each builder pairs a UrlProvider with a JSON converter that parses through
 * BaseResponse.GSON into the type captured by a TypeToken subclass. The caller starts the task
 * with a client, as SkuRequests does.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.download.BaseResponse;
import app.download2.RequestTask;
import app.download2.ResponseConverter;

import java.util.Collection;
import com.google.common.base.Preconditions;

public final class ProductRequests {
    public static RequestTask.Builder<ProductLastModifiedResponse> getProductsByType(
            final String productType) {
        Preconditions.checkNotNull(productType, "productType must not be null");
        return new RequestTask.Builder<>(
                ProductTypeRequestSupplier.create(productType),
                new ResponseConverter.JsonResponseConverter<>(
                        BaseResponse.GSON,
                        new ProductLastModifiedResponseTypeToken()));
    }

    public static RequestTask.Builder<ProductMaskResponse> getProductsByGuids(
            final Collection<String> productGuids) {
        // A null collection fails here with NullPointerException, before any supplier exists.
        Preconditions.checkNotNull(productGuids, "productGuids must not be null");
        return new RequestTask.Builder<>(
                ProductGuidsRequestSupplier.create(productGuids),
                new ResponseConverter.JsonResponseConverter<>(
                        BaseResponse.GSON,
                        new ProductMaskResponseTypeToken()));
    }
}
