/*
 * Builds the request that fetches SKUs by guid. It sends the shared network parameters, the makeup
 * version from TemplateBundle, a fixed SKU format version, the guids as a JSON array string and a
 * country parameter. It then logs the full URL.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import app.prefs.HttpRequest;
import app.prefs.Logger;
import org.json.JSONArray;
import app.endpoints.NetworkManager;
import app.download2.UrlProvider;
import locale.LocaleUtils;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import java.util.Collection;

final class SkuGuidsRequestSupplier implements UrlProvider {
    private final Collection skuGuids;

    private SkuGuidsRequestSupplier(final Collection skuGuids) {
        this.skuGuids = skuGuids;
    }

    public static UrlProvider create(final Collection skuGuids) {
        return new SkuGuidsRequestSupplier(skuGuids);
    }

    @Override
    public HttpRequest createRequest() {
        final HttpRequest r = new HttpRequest(NetworkManager.ServiceUrls.getSkuByGuidsUrl());
        NetworkManager.addParams(r);

        // add args
        r.addParam("makeupver", String.valueOf(TemplateBundle.MAKEUP_VERSION));
        // String.valueOf(4.0F) yields the text 4.0, the same format version the other SKU requests
        // send.
        r.addParam("skuformatver", String.valueOf(4.0F));
        r.addParam("guids", new JSONArray(skuGuids).toString());
        LocaleUtils.addCountryParam(r, "country");

        // Logs on every createRequest call, after all parameters are added, so the logged URL
        // shows them.
        Logger.log("GetSkusRequests", "get sku by guid url=" + r.getRequestUrl());
        return r;
    }
}
