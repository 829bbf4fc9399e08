package com.renvivel.perfectlib;

/**
 * Each run calls clearAllInternal on the captured manager, and nothing else.
 */
final class ReleaseRunnable implements Runnable {
    private final HairColorSurveyManager manager;

    private ReleaseRunnable(HairColorSurveyManager manager) {
        this.manager = manager;
    }

    public static Runnable create(HairColorSurveyManager manager) {
        return new ReleaseRunnable(manager);
    }

    @Override
    public void run() {
        HairColorSurveyManager.clearAllInternal(manager);
    }
}
