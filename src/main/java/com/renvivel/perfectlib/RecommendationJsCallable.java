/*
 * Defers ApplyEffectUtility.applyWithCallback on the stored consumer and JSON until call() is
 * invoked, so the work can run lazily, for example inside Single.fromCallable.
 */
package com.renvivel.perfectlib;

import java.io.IOException;
import java.util.concurrent.Callable;
import io.reactivex.functions.Consumer;

final class RecommendationJsCallable implements Callable
{
    private final Consumer consumer;
    private final String json;

    private RecommendationJsCallable(Consumer consumer, String json)
    {
        this.consumer = consumer;
        this.json = json;
    }

    public static Callable create(Consumer consumer, String json)
    {
        return new RecommendationJsCallable(consumer, json);
    }

    @Override
    public Object call() throws IOException
    {
        // An IOException from applyWithCallback leaves call() unchanged, and RxJava's fromCallable
        // reports it as an error.
        return ApplyEffectUtility.applyWithCallback(consumer, json);
    }
}
