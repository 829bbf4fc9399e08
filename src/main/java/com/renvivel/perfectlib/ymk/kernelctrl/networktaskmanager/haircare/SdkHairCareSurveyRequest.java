/*
 * Builds the request for the hair care survey setting from the app setting URL. One shared
 * instance adds the common network parameters, content version 1.0, the SdkHairCareRecommendation
 * type and the country.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import app.download2.UrlProvider;
import app.endpoints.NetworkManager;
import app.prefs.HttpRequest;

import locale.LocaleUtils;

final class SdkHairCareSurveyRequest implements UrlProvider {
    private static final SdkHairCareSurveyRequest INSTANCE = new SdkHairCareSurveyRequest();
    public static UrlProvider getInstance() {return INSTANCE;}
    private SdkHairCareSurveyRequest() {}
    @Override
    public HttpRequest createRequest() {
        final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getAppSettingUrl());
        NetworkManager.addParams(request);
        request.addParam("contentver", "1.0");
        request.addParam("type", "SdkHairCareRecommendation");
        LocaleUtils.addCountry(request, "country");
        return request;
    }
}
