/*
 * Passes a stream's success value on to the recommendation flow. Every response this instance
 * receives is cast and paired with the one callback fixed at construction.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor.HairColorRecommendationResponse;
import util.function.IoConsumer;

/**
 * Handles a HairColorRecommendationResponse by passing it with the RecommendationHandler callback
 * to HairColorSurveyManager.postSettingProgress.
 */
final class HairColorResultConsumer implements IoConsumer
{
    private final RecommendationHandler.SyncServerCallback callback;

    private HairColorResultConsumer(RecommendationHandler.SyncServerCallback callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(RecommendationHandler.SyncServerCallback callback)
    {
        return new HairColorResultConsumer(callback);
    }
    
    @Override
    public void consume(Object object)
    {
        // A value that is not a HairColorRecommendationResponse fails the cast with
        // ClassCastException before postSettingProgress runs.
        HairColorSurveyManager.postSettingProgress(callback, (HairColorRecommendationResponse)object);
    }
}
