/*
 * Builds the request that looks up products by SKU item guid; SkuSetRequests uses it and parses
 * the answer as ProductGuidsResponse. It adds the shared parameters, a country parameter, the
 * makeup version, format version 4.0, and the guids as one JSON array string. The guid collection
 * is read when createRequest runs, not when the supplier is made.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.prefs.HttpRequest;
import org.json.JSONArray;
import app.endpoints.NetworkManager;
import app.download2.UrlProvider;
import locale.LocaleUtils;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import java.util.Collection;

final class SkuItemGuidsRequestSupplier implements UrlProvider {
    private final Collection itemGuids;

    private SkuItemGuidsRequestSupplier(final Collection itemGuids) {
        this.itemGuids = itemGuids;
    }

    public static UrlProvider create(final Collection itemGuids) {
        return new SkuItemGuidsRequestSupplier(itemGuids);
    }

    @Override
    public HttpRequest createRequest() {
        final HttpRequest r = new HttpRequest(NetworkManager.ServiceUrls.getProductGuidBySkuGuidUrl());
        NetworkManager.addParams(r);

        // add args
        LocaleUtils.addCountryParam(r, "country");
        r.addParam("makeupver", String.valueOf(TemplateBundle.MAKEUP_VERSION));
        r.addParam("skuformatver", String.valueOf(4.0F));
        // Sent under skuguids; for guids a and b the value is ["a","b"].
        r.addParam("skuguids", new JSONArray(itemGuids).toString());

        return r;
    }
}
