/*
 * IoJsonAction that calls HairCareSurvey.access$4400 on the captured survey when performed; it
 * holds no other state, and each perform repeats the call.
 */
package com.renvivel.perfectlib;

final class HairCareSurveyAction2 implements util.function.IoJsonAction {
    private final HairCareSurvey survey;

    private HairCareSurveyAction2(HairCareSurvey hairCareSurvey) {
        this.survey = hairCareSurvey;
    }

    public static util.function.IoJsonAction create(HairCareSurvey hairCareSurvey) {
        return new HairCareSurveyAction2(hairCareSurvey);
    }

    @Override
    public void perform() {
        HairCareSurvey.access$4400(this.survey);
    }
}
