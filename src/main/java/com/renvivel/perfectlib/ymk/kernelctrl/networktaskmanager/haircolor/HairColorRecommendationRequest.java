/*
 * Builds the request for the hair color recommendation setting. One shared instance targets the
 * app setting URL and adds the common network parameters, content version 1.0, the
 * SdkHairColorRecommendation type and the country.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor;

import app.download2.UrlProvider;
import app.endpoints.NetworkManager;
import app.prefs.HttpRequest;

import locale.LocaleUtils;

final class HairColorRecommendationRequest  implements UrlProvider
{
    private static final HairColorRecommendationRequest INSTANCE = new HairColorRecommendationRequest();

    public static UrlProvider getInstance()
    {
        return INSTANCE;
    }

    private HairColorRecommendationRequest()
    {
    }

    @Override
    public HttpRequest createRequest()
    {
        final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getAppSettingUrl());
        NetworkManager.addParams(request);
        request.addParam("contentver", "1.0");
        request.addParam("type", "SdkHairColorRecommendation");
        LocaleUtils.addCountry(request, "country");

        return request;
    }
}
