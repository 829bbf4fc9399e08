package com.renvivel.perfectlib;

import util.function.IoConsumer;

/**
 * Hands a failed survey submission to SurveyJsBridge.onSurveyFailed for the bridge captured at
 * creation; the input must be a Throwable.
 */
final class ErrorConsumer3 implements IoConsumer {
    private final SurveyJsBridge bridge;

    private ErrorConsumer3(SurveyJsBridge bridge) {
        this.bridge = bridge;
    }

    public static IoConsumer create(SurveyJsBridge bridge) {
        return new ErrorConsumer3(bridge);
    }

    @Override
    public void consume(Object error) {
        SurveyJsBridge.onSurveyFailed(bridge, (Throwable) error);
    }
}
