/*
 * Builds the look list request. It adds the common network parameters, the template bundle version
 * as the content version and the country, plus the caller's message digest when one is given.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look;

import android.text.TextUtils;

import app.download2.UrlProvider;
import app.endpoints.NetworkManager;
import app.prefs.HttpRequest;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import locale.LocaleUtils;

final class LookRequest implements UrlProvider {
    private final String messageDigest;
    private LookRequest(String messageDigest)
    {
        this.messageDigest = messageDigest;
    }

    public static UrlProvider create(String messageDigest)
    {
        return  new LookRequest(messageDigest);
    }

    @Override
    public HttpRequest createRequest() {
        final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getLookListUrl());
        NetworkManager.addParams(request);
        request.addParam("contentver", String.valueOf(TemplateBundle.version));
        LocaleUtils.addCountry(request, "country");
        // TextUtils.isEmpty is true for both null and "", so either case leaves the messagedigest
        // parameter out entirely. A digest of "abc" would be sent as is.
        if (!TextUtils.isEmpty(messageDigest)) {
            request.addParam("messagedigest", messageDigest);
        }
        return request;
    }
}
