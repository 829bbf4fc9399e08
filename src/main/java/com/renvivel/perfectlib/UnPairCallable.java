/*
 * A Callable that asks HairColorSurveyManager.createSyncSource to build a result from the captured
 * owner and Pair. That work is put off until call runs.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import java.util.concurrent.Callable;

final class UnPairCallable implements Callable {
   private final HairColorSurveyManager owner;
   private final Pair pair;

   private UnPairCallable(HairColorSurveyManager owner, Pair pair) {
      this.owner = owner;
      this.pair = pair;
   }

   public static Callable create(HairColorSurveyManager owner, Pair pair) {
      return new UnPairCallable(owner, pair);
   }

   @Override
   public Object call() {
      return HairColorSurveyManager.createSyncSource(owner, pair);
   }
}
