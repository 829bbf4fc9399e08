package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor.HairColorRecommendationResponse;
import java.io.File;
import util.function.IoConsumer;

/**
 * The field named callback holds a HairColorRecommendationResult, not a callback; it is passed
 * with each received File to saveRecommendationData.
 */
final class HairColorFileConsumer implements IoConsumer
{
    private final HairColorRecommendationResponse.HairColorRecommendationResult callback;

    private HairColorFileConsumer(HairColorRecommendationResponse.HairColorRecommendationResult callback)
    {
        this.callback = callback;
    }
    
    public static IoConsumer create(HairColorRecommendationResponse.HairColorRecommendationResult callback)
    {
        return new HairColorFileConsumer(callback);
    }
    
    @Override
    public void consume(Object file)
    {
        HairColorSurveyManager.saveRecommendationData(callback, (File)file);
    }
}
