/*
 * Stateless RxJava Function singleton that passes each HairCareSurvey.RecommendationResponse to
 * HairCareSurvey.access$7500 and emits that result downstream. One instance serves every chain.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class HairCareSurveyMapper implements Function {
  private static final HairCareSurveyMapper INSTANCE = new HairCareSurveyMapper();
  
  private HairCareSurveyMapper() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object response) {
    return HairCareSurvey.access$7500((HairCareSurvey.RecommendationResponse)response);
  }
}
