/*
 * Supplies the two halves of a hair care list fetch: the shared request builder, and a new
 * converter that uses the base Gson instance to parse the reply body into a HairCareDataResponse.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import app.download.BaseResponse;
import app.download2.ResponseConverter;
import app.download2.UrlProvider;

public  final class HairCareDataTasks {
    public static UrlProvider createDataRequest()
    {
        return HairCareDataRequest.getInstance();

    }
    public static ResponseConverter<HairCareDataResponse> createDataTask()
    {
        return new ResponseConverter.JsonResponseConverter<HairCareDataResponse>(
            BaseResponse.GSON, new HairCareDataResultType());
    }
}
