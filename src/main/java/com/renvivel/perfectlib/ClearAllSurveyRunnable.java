/*
 * IoJsonAction whose perform call runs HairCareSurvey.clearAll on the survey and clear-all
 * callback captured at creation, so the clearing can be handed to code that runs actions later.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class ClearAllSurveyRunnable implements IoJsonAction {
    private final HairCareSurvey survey;

    private final HairCareSurvey.ClearAllCallback callback;

    private ClearAllSurveyRunnable(HairCareSurvey survey, HairCareSurvey.ClearAllCallback callback) {
        this.survey = survey;
        this.callback = callback;
    }

    public static IoJsonAction create(HairCareSurvey survey, HairCareSurvey.ClearAllCallback callback) {
        return new ClearAllSurveyRunnable(survey, callback);
    }

    @Override public void perform() {
        HairCareSurvey.clearAll(survey, callback);
    }
}
