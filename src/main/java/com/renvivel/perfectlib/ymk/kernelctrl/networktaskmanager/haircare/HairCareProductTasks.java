/*
 * Pairs the product lookup pieces: a request for the given guids, and a new converter that parses
 * the reply into a HairCareProductResponse with the base Gson instance.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import app.download.BaseResponse;
import app.download2.ResponseConverter;
import app.download2.UrlProvider;

import java.util.Collection;

public final class HairCareProductTasks {
    public static ResponseConverter<HairCareProductResponse> createProductTask()
    {
        return new ResponseConverter.JsonResponseConverter<HairCareProductResponse>(
            BaseResponse.GSON, new HairCareProductResultType());
    }
    public static UrlProvider createProductRequest(Collection<String> guild)
    {
        return HairCareProductRequest.create(guild);
    }
}
