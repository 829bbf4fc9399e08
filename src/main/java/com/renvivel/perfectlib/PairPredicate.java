package com.renvivel.perfectlib;

import android.util.Pair;
import io.reactivex.functions.Predicate;

/**
 * A shared stateless predicate. Each element must be an android.util.Pair, and
 * MakeupCamInternal.hasSku makes the decision.
 */
final class PairPredicate implements Predicate {
   private static final PairPredicate instance = new PairPredicate();

   private PairPredicate() {
   }

   public static Predicate getInstance() {
      return instance;
   }

   @Override
   public boolean test(Object pair) {
      return MakeupCamInternal.hasSku((Pair)pair);
   }
}
