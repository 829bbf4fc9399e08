package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;

/**
 * @see RecommendationHandler#syncServer(RecommendationType, RecommendationHandler.SyncServerCallback)
 * @see RecommendationHandler#getSurveyView(RecommendationType, RecommendationHandler.GetSurveyViewCallback)
 * @see RecommendationHandler#getRecommendedProducts(RecommendationType, RecommendationHandler.GetRecommendedProductsCallback)
 */
@Keep
@KeepPublicClassMembers
public enum RecommendationType
{
    /**
     * Hair dye
     *
     * @see SurveyView
     */
    HAIR_DYE
}
