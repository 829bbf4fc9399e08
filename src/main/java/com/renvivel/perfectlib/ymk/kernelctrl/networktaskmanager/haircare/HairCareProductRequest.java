/*
 * Builds the request for hair care store items looked up by guid. It holds the given collection
 * and turns it into one comma-separated parameter each time a request is made, alongside the
 * common parameters, type and country.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import app.download2.UrlProvider;
import app.endpoints.NetworkManager;
import com.google.common.base.Joiner;
import app.prefs.HttpRequest;

import java.util.Collection;

import locale.LocaleUtils;

final class HairCareProductRequest implements UrlProvider  {
    private final Collection collection;
    private HairCareProductRequest(Collection collection){
        this.collection = collection;
    }

    public static UrlProvider create(Collection collection){
        return new HairCareProductRequest(collection);
    }
    @Override
    public HttpRequest createRequest() {
        final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getGenericStoreItemByGuidUrl());
        NetworkManager.addParams(request);
        request.addParam("contentver", "1.0");
        request.addParam("type", "HairCare");
        // Joins each element's toString with commas, so [a, b] becomes "a,b" and an empty
        // collection gives an empty value. Guava's Joiner throws on a null element.
        request.addParam("guids", Joiner.on(',').join(collection));
        LocaleUtils.addCountry(request, "country");
        return request;
    }
}
