/*
 * Supplies the shared survey request and a new converter that parses the reply into an
 * SdkHairCareSurveyResponse with the base Gson instance.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import app.download.BaseResponse;
import app.download2.ResponseConverter;
import app.download2.UrlProvider;

public final class SdkHairCareSurveyTasks {
    public static UrlProvider createSurveyRequest()
    {
        return SdkHairCareSurveyRequest.getInstance();
    }
    public static ResponseConverter<SdkHairCareSurveyResponse> createSurveyTask()
    {
        return new ResponseConverter.JsonResponseConverter<SdkHairCareSurveyResponse>(
            BaseResponse.GSON, new SdkHairCareSurveyResultType());
    }
}
