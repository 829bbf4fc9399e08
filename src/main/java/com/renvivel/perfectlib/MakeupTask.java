package com.renvivel.perfectlib;

/**
 * Runs HairCareSurveyBridge.onBackToPreviousPage on the captured bridge; holds no other state.
 */
final class MakeupTask implements Runnable {
    private final HairCareSurveyBridge bridge;

    private MakeupTask(final HairCareSurveyBridge bridge) {
        this.bridge = bridge;
    }

    public static Runnable create(HairCareSurveyBridge bridge) {
        return new MakeupTask(bridge);
    }

    @Override
    public void run() {
        HairCareSurveyBridge.onBackToPreviousPage(this.bridge);
    }
}
