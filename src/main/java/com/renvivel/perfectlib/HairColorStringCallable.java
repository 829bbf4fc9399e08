/*
 * Callable that defers HairColorSurveyManager.parseRecommendationResponse on the captured String
 * until call runs, then returns the parsed result to whoever invokes it.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class HairColorStringCallable implements Callable {
    private final String input;

    private HairColorStringCallable(String input) {
        this.input = input;
    }

    public static Callable create(String input) {
        return new HairColorStringCallable(input);
    }

    @Override
    public Object call() {
        return HairColorSurveyManager.parseRecommendationResponse(input);
    }
}
