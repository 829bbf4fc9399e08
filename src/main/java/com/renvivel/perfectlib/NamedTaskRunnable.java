/*
 * Runnable that passes a stored message string, with the stored bridge, to
 * HairCareSurveyBridge.evaluateScript, so the evaluation can be queued and run later; nothing
 * happens at construction.
 */
package com.renvivel.perfectlib;

final class NamedTaskRunnable implements Runnable {

    private final HairCareSurveyBridge bridge;

    private final String message;

    private NamedTaskRunnable(HairCareSurveyBridge hairCareSurveyBridge, String str) {
        this.bridge = hairCareSurveyBridge;
        this.message = str;
    }

    public static Runnable create(HairCareSurveyBridge hairCareSurveyBridge, String str) {
        return new NamedTaskRunnable(hairCareSurveyBridge, str);
    }

    @Override // java.lang.Runnable
    public void run() {
        HairCareSurveyBridge.evaluateScript(this.bridge, this.message);
    }
}
