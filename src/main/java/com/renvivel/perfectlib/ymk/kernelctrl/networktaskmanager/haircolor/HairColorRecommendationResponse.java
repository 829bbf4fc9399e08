/*
 * Holds the parsed hair color recommendation setting in a public result object. Its constructor
 * defaults stand in for any key the JSON omits, and the rule defaults to JsonNull.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor;

import com.renvivel.common.gson.Gsonlizable;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.download.BaseResponse;
import com.google.gson.annotations.SerializedName;

@Gsonlizable
public final class HairColorRecommendationResponse extends BaseResponse
{
    public final HairColorRecommendationResult result =
        new HairColorRecommendationResult();

    @Gsonlizable
    public static final class HairColorRecommendationResult
    {
        HairColorRecommendationResult() {
            this.surveyUrl = "";
            this.surveyRecommendRule = JsonNull.INSTANCE;
            this.recommendedRuleJS = "";
            this.lastModified = 0;
        }

        /**
         * The JSON key is hairColorSurveyUrl. Without this mapping, surveyUrl would never be
         * filled and would keep its empty default.
         */
        @SerializedName("hairColorSurveyUrl")
        public final String surveyUrl;

        public final JsonElement surveyRecommendRule;

        /**
         * Reads from the recoRuleJS key, the same key that the hair care survey result uses.
         */
        @SerializedName("recoRuleJS")
        public final String recommendedRuleJS;

        public final long lastModified;
    }
}
