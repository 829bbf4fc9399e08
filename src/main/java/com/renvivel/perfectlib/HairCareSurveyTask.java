/*
 * Runnable that calls HairCareSurvey.access$7600 on the stored survey each time run is invoked, on
 * the invoking thread.
 */
package com.renvivel.perfectlib;

final class HairCareSurveyTask implements Runnable {
    private final HairCareSurvey survey;

    private HairCareSurveyTask(HairCareSurvey survey) {
        this.survey = survey;
    }

    public static Runnable create(HairCareSurvey survey) {
        return new HairCareSurveyTask(survey);
    }

    @Override
    public void run() {
        HairCareSurvey.access$7600(this.survey);
    }
}
