package com.renvivel.perfectlib;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Runs the effect application when called. The IOException is passed on to whoever invokes the
 * callable.
 */
final class RecommendationJsCallable implements Callable
{
    private final bk.f_2 consumer;
    private final String json;

    private RecommendationJsCallable(bk.f_2 consumer, String json)
    {
        this.consumer = consumer;
        this.json = json;
    }

    public static Callable create(bk.f_2 consumer, String json)
    {
        return new RecommendationJsCallable(consumer, json);
    }

    @Override
    public Object call() throws IOException
    {
        return ApplyEffectUtility.applyWithCallback(consumer, json);
    }
}
