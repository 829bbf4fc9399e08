package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.download.BaseResponse;
import app.download.Singletons;
import app.download2.RequestTask;
import app.download2.ResponseConverter;
import app.download2.UrlProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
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

    /**
     * The SKU tree (the products and their last modified times) of one SKU type. With the digest
     * of the tree already stored, an unchanged tree is answered with HTTP 304 and no body.
     */
    public static final class GetSkuTree {
        private final String type;
        private final String messageDigest;

        public GetSkuTree(String type, String messageDigest) {
            this.type = type;
            this.messageDigest = messageDigest;
        }

        public Single<Response<SkuDigestResponse>> execute() {
            return Single.defer(() -> new RequestTask.Builder<>(getSkuTreeRequest(type, messageDigest), getSkuDigestResponseParser())
                            .startWithResponseWrapper(Singletons.getSharedClient(), null))
                    .map(response -> new Response<>(response.getResponseCode(), response.getData()))
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * The products of one SKU type with their last modified times (the product mask list).
     */
    public static final class ProductListRequest {
        private final String productType;

        public ProductListRequest(String productType) {
            this.productType = productType;
        }

        public Single<ProductLastModifiedResponse> send() {
            return Single.defer(() -> ProductRequests.getProductsByType(productType)
                            .start(Singletons.getSharedClient(), null))
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * The masks (the items that may be shown) of the products of the guids.
     */
    public static final class ProductMaskRequest {
        private final Collection<String> productGuids;

        public ProductMaskRequest(Collection<String> productGuids) {
            this.productGuids = new ArrayList<>(productGuids);
        }

        public Single<ProductMaskResponse> send() {
            return Single.defer(() -> ProductRequests.getProductsByGuids(productGuids)
                            .start(Singletons.getSharedClient(), null))
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * An answer: its HTTP status and the body it carried (null for a body-less 304).
     */
    public static final class Response<T> {
        private final int statusCode;
        private final T body;

        Response(int statusCode, T body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public T getBody() {
            return body;
        }
    }
}
