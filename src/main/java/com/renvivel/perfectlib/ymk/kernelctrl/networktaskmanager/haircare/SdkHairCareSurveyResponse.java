/*
 * Holds the parsed hair care survey setting: a survey URL, a recommendation rule kept as raw JSON,
 * a rule script string and a last-modified stamp. Each field keeps its constructor default when
 * its key is absent.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare;

import com.renvivel.common.gson.Gsonlizable;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.download.BaseResponse;

@Gsonlizable
public final class SdkHairCareSurveyResponse extends BaseResponse
{
    private final SdkHairCareSurveyResult result = new SdkHairCareSurveyResult();

    public SdkHairCareSurveyResult getResult()
    {
        return result;
    }

    @Gsonlizable
    public static final class SdkHairCareSurveyResult
    {
        SdkHairCareSurveyResult()
        {
            this.hairCareSurveyUrl = "";
            // The default is JsonNull rather than null, so a missing rule still gives a
            // JsonElement that callers can test with isJsonNull.
            this.surveyRecommendRule = JsonNull.INSTANCE;
            this.recoRuleJS = "";
            this.lastModified = 0;
        }

        public final String hairCareSurveyUrl;

        public final JsonElement surveyRecommendRule;
        public final String recoRuleJS;

        public final long lastModified;
    }
}
