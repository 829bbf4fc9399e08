package com.renvivel.perfectlib;

final class SurveyResultConsumer implements Lambdas.IoConsumer {
  private final HairCareSurvey.SyncServerCallback callback;
  private final double value;

  public static Lambdas.IoConsumer of(double value, HairCareSurvey.SyncServerCallback callback) {
    return new SurveyResultConsumer(value, callback);
  }

  private SurveyResultConsumer(double value, HairCareSurvey.SyncServerCallback callback) {
    this.value = value;
    this.callback = callback;
  }

  @Override
  public void consume(Object result) {
    HairCareSurvey.onSurveyResult(value, callback, (SyncTasks.SurveyTask.Result) result);
  }
}
