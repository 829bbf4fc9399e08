/*
 * Builds the request for the product mask list of one product type. It adds the shared network
 * parameters, a country parameter and the type, and makes a new request on each createRequest
 * call.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.prefs.HttpRequest;
import app.endpoints.NetworkManager;
import app.download2.UrlProvider;
import locale.LocaleUtils;

final class ProductTypeRequestSupplier implements UrlProvider {
    private final String productType;

    private ProductTypeRequestSupplier(final String productType) {
        this.productType = productType;
    }

    public static UrlProvider create(final String productType) {
        return new ProductTypeRequestSupplier(productType);
    }

    @Override
    public HttpRequest createRequest() {
        final HttpRequest r = new HttpRequest(NetworkManager.ServiceUrls.getProductMaskListUrl());
        NetworkManager.addParams(r);

        // add args
        LocaleUtils.addCountryParam(r, "country");
        // productType is sent as given. ProductRequests rejects null before this supplier is
        // created.
        r.addParam("producttype", productType);

        return r;
    }
}
