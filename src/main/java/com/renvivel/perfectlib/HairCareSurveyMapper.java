package com.renvivel.perfectlib;

final class HairCareSurveyMapper implements Functions.ThrowingFunction {
  /**
   * Stateless, so one instance is shared; input must be a HairCareSurvey.RecommendationResponse or
   * null.
   */
  private static final HairCareSurveyMapper INSTANCE = new HairCareSurveyMapper();
  
  private HairCareSurveyMapper() {
  }
  
  public static Functions.ThrowingFunction getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object response) {
    return HairCareSurvey.access$7500((HairCareSurvey.RecommendationResponse)response);
  }
}
