/*
 * Defers HairCareSurvey.access$6400 for a key captured at creation until call() runs, and returns
 * its result.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class SurveyCallable implements Callable {

    private final String key;

    private SurveyCallable(String _key) {
        key = _key;
    }

    public static Callable create(String _key) {
        return new SurveyCallable(_key);
    }

    @Override
    public Object call() {
        return HairCareSurvey.access$6400(key);
    }

}
