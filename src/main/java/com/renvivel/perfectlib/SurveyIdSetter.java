/*
 * Consumer that stores each received String in the recommendationId field of the captured
 * HairCareSurvey, so a later value replaces an earlier one. A non-String input fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SurveyIdSetter implements IoConsumer {
  private final HairCareSurvey survey;

  private SurveyIdSetter(HairCareSurvey hairCareSurvey) {
    this.survey = hairCareSurvey;
  }

  public static IoConsumer create(HairCareSurvey hairCareSurvey) {
    return new SurveyIdSetter(hairCareSurvey);
  }

  @Override
  public void consume(Object object) {
    this.survey.recommendationId = (String)object;
  }
}
