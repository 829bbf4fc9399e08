package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

import org.json.JSONException;

/**
 * Runs SurveyJsBridge.parseSurveyResult on the stored JSON when called; a JSONException propagates to
 * the caller.
 */
final class ParseJsonCallable implements Callable
{
    private final String json;

    private ParseJsonCallable(final String json)
    {
        this.json = json;
    }

    public static Callable create(final String json)
    {
        return new ParseJsonCallable(json);
    }

    @Override
    public Object call() throws JSONException
    {
        return SurveyJsBridge.parseSurveyResult(this.json);
    }

}
