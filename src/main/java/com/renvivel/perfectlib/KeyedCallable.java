/*
 * A Callable holding one key; nothing runs until call, which returns
 * HairColorSurveyManager.buildRecommendationScript for that key.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class KeyedCallable implements Callable {

    private final String key;

    private KeyedCallable(String key) {
        this.key = key;
    }

    public static Callable create(String key) {
        return new KeyedCallable(key);
    }

    @Override
    public Object call() {
        return HairColorSurveyManager.buildRecommendationScript(key);
    }
}
