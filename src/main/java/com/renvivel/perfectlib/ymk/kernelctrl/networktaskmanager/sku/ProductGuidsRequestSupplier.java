/*
 * Builds the request that looks up product masks by product guid. It adds the shared network
 * parameters, a country parameter, and the guids serialized as one JSON array string. The
 * collection is held by reference, so each createRequest call serializes whatever it contains at
 * that moment.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.prefs.HttpRequest;
import org.json.JSONArray;
import app.endpoints.NetworkManager;
import app.download2.UrlProvider;
import locale.LocaleUtils;

import java.util.Collection;

final class ProductGuidsRequestSupplier implements UrlProvider {
    private final Collection productGuids;

    private ProductGuidsRequestSupplier(final Collection productGuids) {
        this.productGuids = productGuids;
    }

    public static UrlProvider create(final Collection productGuids) {
        return new ProductGuidsRequestSupplier(productGuids);
    }

    @Override
    public HttpRequest createRequest() {
        final HttpRequest r = new HttpRequest(NetworkManager.ServiceUrls.getProductMaskByProductGuidsUrl());
        NetworkManager.addParams(r);

        // add args
        LocaleUtils.addCountryParam(r, "country");
        // For guids a and b the value is the text ["a","b"], and an empty collection gives [].
        r.addParam("productguids", new JSONArray(productGuids).toString());

        return r;
    }
}
