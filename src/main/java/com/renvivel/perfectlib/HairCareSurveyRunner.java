/*
 * IoJsonAction that, on perform, hands the HairCareSurvey captured at creation to
 * HairCareSurvey.access$8500; building it runs nothing, and each perform repeats the call.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class HairCareSurveyRunner implements IoJsonAction {
    private final HairCareSurvey survey;

    private HairCareSurveyRunner(HairCareSurvey survey) {
        this.survey = survey;
    }

    public static IoJsonAction create(HairCareSurvey survey) {
        return new HairCareSurveyRunner(survey);
    }

    @Override
    public void perform() {
        HairCareSurvey.access$8500(this.survey);
    }
}
