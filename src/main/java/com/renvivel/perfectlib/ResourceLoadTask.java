/*
 * Runnable that holds a SurveyJsBridge and a string and, when run, hands both to
 * SurveyJsBridge.evaluateJavascript, so the evaluation happens on whichever thread executes it.
 */
package com.renvivel.perfectlib;

final class ResourceLoadTask implements Runnable {
    private final SurveyJsBridge owner;
    private final String value;

    private ResourceLoadTask(final SurveyJsBridge owner, final String value) {
        this.owner = owner;
        this.value = value;
    }

    public static Runnable create(SurveyJsBridge owner, String value) {
        return new ResourceLoadTask(owner, value);
    }

    @Override
    public void run() {
        SurveyJsBridge.evaluateJavascript(this.owner, this.value);
    }
}
