/*
 * RxJava Consumer that casts each value to String and passes it, together with the SurveyJsBridge
 * captured by create, to SurveyJsBridge.onSurveySubmitted.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class ResultStringConsumer implements Consumer {

    private final SurveyJsBridge target;

    private ResultStringConsumer(final SurveyJsBridge target) {
        this.target = target;
    }

    @Override
    public void accept(final Object value) {
        SurveyJsBridge.onSurveySubmitted(target, (String)value);
    }

    public static Consumer create(final SurveyJsBridge target) {
        return new ResultStringConsumer(target);
    }
}
