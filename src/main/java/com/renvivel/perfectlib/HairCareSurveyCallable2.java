/*
 * A Callable that loads a recommendation by passing the captured id and DownloadCancelable to
 * HairCareSurvey.loadRecommendationInternal and returning the result. The work happens when call
 * runs, not at creation. An ExecutionException from that call passes straight out of call.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import com.renvivel.perfectlib.internal.DownloadCancelable;

final class HairCareSurveyCallable2 implements Callable {
   private final String id;
   private final DownloadCancelable database;

   private HairCareSurveyCallable2(String id, DownloadCancelable database) {
      this.id = id;
      this.database = database;
   }

   public static Callable create(String id, DownloadCancelable database) {
      return new HairCareSurveyCallable2(id, database);
   }

   @Override
   public Object call() throws ExecutionException {
      return HairCareSurvey.loadRecommendationInternal(id, database);
   }
}
