package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor;

import com.renvivel.common.gson.Gsonlizable;

import oj.h0_2;
import oj.j0_2;

import app.download.BaseResponse;

@Gsonlizable
public final class HairColorRecommendationResponse extends BaseResponse
{
    /**
     * Exposed as a public field with no getter, unlike the hair-care responses. It starts as a
     * default result for bodies without one.
     */
    public final HairColorRecommendationResult result =
        new HairColorRecommendationResult();

    @Gsonlizable
    public static final class HairColorRecommendationResult
    {
        /**
         * Defaults for omitted JSON fields. Both strings are empty and lastModified is 0.
         */
        HairColorRecommendationResult() {
            this.surveyUrl = "";
            this.surveyRecommendRule = j0_2.a;
            this.recommendedRuleJS = "";
            this.lastModified = 0;
        }

        @pj.c_2(a = "hairColorSurveyUrl")
        public final String surveyUrl;

        public final h0_2 surveyRecommendRule;

        @pj.c_2(a = "recoRuleJS")
        public final String recommendedRuleJS;

        public final long lastModified;
    }
}
