/*
 * Consumer that passes each received String, together with the bridge captured at creation, to
 * HairCareSurveyBridge.dispatchEvent.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class StringConsumer implements IoConsumer {
    private final HairCareSurveyBridge bridge;

    private StringConsumer(HairCareSurveyBridge bridge) {
        this.bridge = bridge;
    }

    public static IoConsumer create(HairCareSurveyBridge bridge) {
        return new StringConsumer(bridge);
    }

    @Override
    public void consume(Object o) {
        HairCareSurveyBridge.dispatchEvent(bridge, (String) o);
    }
}
