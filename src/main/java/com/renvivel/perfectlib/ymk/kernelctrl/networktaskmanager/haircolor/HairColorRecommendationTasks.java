/*
 * Returns a task builder that already pairs the shared recommendation request with a converter,
 * which parses the reply into a HairColorRecommendationResponse. Callers get one object instead of
 * two separate pieces.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor;

import app.download.BaseResponse;
import app.download2.RequestTask;
import app.download2.ResponseConverter;

public final class HairColorRecommendationTasks {
    public static RequestTask.Builder<HairColorRecommendationResponse> createRecommendationTask()
    {
        return new RequestTask.Builder<>(
            HairColorRecommendationRequest.getInstance(),
            new ResponseConverter.JsonResponseConverter<HairColorRecommendationResponse>(
                BaseResponse.GSON, new HairColorRecommendationResultType()));
    }
}
