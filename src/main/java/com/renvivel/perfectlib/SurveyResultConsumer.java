/*
 * Hands each survey task result, with a double value and sync callback fixed at creation, to
 * HairCareSurvey.onSurveyResult after casting it to SyncTasks.SurveyTask.Result.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class SurveyResultConsumer implements IoConsumer {
  private final HairCareSurvey.SyncServerCallback callback;
  private final double value;

  public static IoConsumer of(double value, HairCareSurvey.SyncServerCallback callback) {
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
