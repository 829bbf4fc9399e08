/*
 * Wraps a JSON string so that HairCareSurveyBridge.parseSurveyResult can parse it later as a
 * Callable, and a JSONException from parsing propagates out of call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import org.json.JSONException;

final class JsonParseCallable implements Callable {
    private final String json;

    private JsonParseCallable(String json) {
        this.json = json;
    }

    public static Callable createJsonParseCallable(String json) {
        return new JsonParseCallable(json);
    }

    @Override
    public Object call() throws JSONException {
        return HairCareSurveyBridge.parseSurveyResult(json);
    }
}
