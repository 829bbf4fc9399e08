/*
 * An RxJava Function that turns one HairColorRecommendationResponse into the result of
 * HairColorSurveyManager.downloadSurvey. It feeds that call the manager, the download session and
 * the SyncServerCallback fixed at creation. The instance keeps no other state, so one instance can
 * map many responses with the same three arguments.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class HairColorFunction implements Function {
   private final HairColorSurveyManager owner;
   /**
    * Passed through to downloadSurvey as its second argument; this class never cancels it itself.
    */
   private final com.renvivel.perfectlib.internal.DownloadCancelable session;
   private final RecommendationHandler.SyncServerCallback callback;

   private HairColorFunction(HairColorSurveyManager owner, com.renvivel.perfectlib.internal.DownloadCancelable session, RecommendationHandler.SyncServerCallback callback) {
      this.owner = owner;
      this.session = session;
      this.callback = callback;
   }

   public static Function create(HairColorSurveyManager owner, com.renvivel.perfectlib.internal.DownloadCancelable session, RecommendationHandler.SyncServerCallback callback) {
      // The argument order matches the constructor and the downloadSurvey call: owner, session,
      // callback.
      return new HairColorFunction(owner, session, callback);
   }

   /**
    * Input of any other type throws ClassCastException before HairColorSurveyManager.downloadSurvey
    * runs.
    */
   @Override
   public Object apply(Object response) {
      return HairColorSurveyManager.downloadSurvey(this.owner, this.session, this.callback, (com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor.HairColorRecommendationResponse)response);
   }
}
