package com.renvivel.perfectlib;

/**
 * Dispatches each incoming String as an event through the captured bridge.
 */
final class StringConsumer implements Functions.IoConsumer {
    private final HairCareSurveyBridge bridge;

    private StringConsumer(HairCareSurveyBridge bridge) {
        this.bridge = bridge;
    }

    public static Functions.IoConsumer create(HairCareSurveyBridge bridge) {
        return new StringConsumer(bridge);
    }

    @Override
    public void consume(Object o) {
        HairCareSurveyBridge.dispatchEvent(bridge, (String) o);
    }
}
