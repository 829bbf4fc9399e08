package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import com.renvivel.common.gson.Gsonlizable;

import oj.h0_2;
import oj.j0_2;

import app.download.BaseResponse;

@Gsonlizable
public final class SdkHairCareSurveyResponse extends BaseResponse
{
    /**
     * Starts as a default result, so getResult has an object even when the JSON has no result
     * field.
     */
    private final SdkHairCareSurveyResult result = new SdkHairCareSurveyResult();

    public SdkHairCareSurveyResult getResult()
    {
        return result;
    }

    @Gsonlizable
    public static final class SdkHairCareSurveyResult
    {
        /**
         * Defaults apply when the JSON omits a field. Both strings are empty and lastModified is
         * 0.
         */
        SdkHairCareSurveyResult()
        {
            this.hairCareSurveyUrl = "";
            this.surveyRecommendRule = j0_2.a;
            this.recoRuleJS = "";
            this.lastModified = 0;
        }

        public final String hairCareSurveyUrl;

        public final h0_2 surveyRecommendRule;
        public final String recoRuleJS;

        public final long lastModified;
    }
}
