package com.renvivel.perfectlib;

/**
 * Passes each emitted value, cast to String, to the bound SurveyJsBridge; any other type throws.
 */
final class ResultStringConsumer implements bk.f_2 {

    private final SurveyJsBridge target;

    private ResultStringConsumer(final SurveyJsBridge target) {
        this.target = target;
    }

    @Override
    public void a(final Object value) {
        SurveyJsBridge.access$3900(target, (String)value);
    }

    public static bk.f_2 create(final SurveyJsBridge target) {
        return new ResultStringConsumer(target);
    }
}
