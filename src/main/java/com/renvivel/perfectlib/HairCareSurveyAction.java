/*
 * An action that, when performed, calls HairCareSurvey.runSyncSession with the SurveyApi request
 * and SyncSession listener captured at creation. Both are fixed, so performing the same instance
 * again repeats the same request with the same listener.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class HairCareSurveyAction implements IoJsonAction {

    private final SurveyApi.Request request;

    private final HairCareSurvey.SyncSession listener;

    private HairCareSurveyAction(
            SurveyApi.Request request,
            HairCareSurvey.SyncSession listener) {
        this.request = request;
        this.listener = listener;
    }

    public static IoJsonAction create(
            SurveyApi.Request request,
            HairCareSurvey.SyncSession listener) {
        return new HairCareSurveyAction(request, listener);
    }

    @Override
    public void perform() {
        HairCareSurvey.runSyncSession(request, listener);
    }
}
