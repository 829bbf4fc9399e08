/*
 * Builds the request for the SKU guids of one SKU type. It sends the shared network parameters,
 * the type, the makeup version, format version 4.0, a country parameter and, when present, a
 * message digest. It then logs the full URL.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku;

import android.text.TextUtils;

import app.prefs.HttpRequest;
import app.prefs.Logger;
import app.endpoints.NetworkManager;
import app.download2.UrlProvider;
import locale.LocaleUtils;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

final class SkuTreeRequestSupplier implements UrlProvider {
    private final String type;
    private final String messageDigest;

    private SkuTreeRequestSupplier(final String type, final String messageDigest) {
        this.type = type;
        this.messageDigest = messageDigest;
    }

    public static UrlProvider create(final String type, final String messageDigest) {
        return new SkuTreeRequestSupplier(type, messageDigest);
    }

    @Override
    public HttpRequest createRequest() {
        final HttpRequest r = new HttpRequest(NetworkManager.ServiceUrls.getSkuGuidsByTypeUrl());
        NetworkManager.addParams(r);

        // add args
        r.addParam("type", type);
        r.addParam("makeupver", String.valueOf(TemplateBundle.MAKEUP_VERSION));
        r.addParam("skuformatver", String.valueOf(4.0F));
        LocaleUtils.addCountryParam(r, "country");
        // TextUtils.isEmpty is true for both null and an empty string, so either value leaves
        // messagedigest out of the request. Any other value is sent unchanged.
        if (!TextUtils.isEmpty(messageDigest)) {
            r.addParam("messagedigest", messageDigest);
        }

        Logger.log("GetSkusRequests", "get sku tree url=" + r.getRequestUrl());
        return r;
    }
}
