/*
 * A HairCareSurvey.SyncServerCallback whose failure and success handlers are empty. Only progress
 * does anything: it subscribes a listener built for that progress value on the EventBus held in
 * pair.second.
 */
package com.renvivel.perfectlib;

import android.util.Pair;
import app.prefs.EventBus;

/**
 * pair.second must be an EventBus, or progress throws ClassCastException.
 */
class SurveyProgressCallback implements HairCareSurvey.SyncServerCallback {
   final HairCareSurvey survey;
   final Pair pair;

   SurveyProgressCallback(HairCareSurvey survey, Pair pair) {
      this.survey = survey;
      this.pair = pair;
   }

   /**
    * A static helper that forwards a progress value to any SyncServerCallback; it does not touch
    * this class's fields.
    */
   static void relayProgress(double progress, HairCareSurvey.SyncServerCallback callback) {
      callback.progress(progress);
   }

   @Override
   public void onFailure(Throwable error) {
   }

   @Override
   public void onSuccess() {
   }

   /**
    * Each call reads the bus from pair again and subscribes a newly created SurveyCallbackListener
    * for that one value.
    */
   @Override
   public void progress(double progress) {
      ((EventBus)this.pair.second).subscribe(HairCareSurvey.SyncServerCallback.class, SurveyCallbackListener.create(progress));
   }
}
