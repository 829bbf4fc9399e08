/*
 * Builds the request for the list of hair care store items. One shared instance fills in the
 * generic store item list URL, the common network parameters, content version 1.0, the HairCare
 * type and the country.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import app.download2.UrlProvider;
import app.endpoints.NetworkManager;
import app.prefs.HttpRequest;

import locale.LocaleUtils;

final class HairCareDataRequest implements UrlProvider{
    private static final HairCareDataRequest INSTANCE = new HairCareDataRequest();

    private HairCareDataRequest() {
    }
    public static UrlProvider getInstance() {
        return INSTANCE;
    }
    @Override
    public HttpRequest createRequest(){
        final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getGenericStoreItemListUrl());
        NetworkManager.addParams(request);
        request.addParam("contentver", "1.0");
        request.addParam("type","HairCare");
        LocaleUtils.addCountry(request, "country");
        return request;
    }
}
