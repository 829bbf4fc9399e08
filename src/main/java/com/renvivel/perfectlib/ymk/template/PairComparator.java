/*
 * Stateless singleton comparator that orders android Pair objects through PairOrder.comparePairs;
 * any other argument type throws ClassCastException.
 */
package com.renvivel.perfectlib.ymk.template;

import android.util.Pair;

import java.util.Comparator;

/* package */ final class PairComparator implements Comparator
   {
   private static final PairComparator INSTANCE = new PairComparator();
private PairComparator()
   {
   }
public static Comparator instance()
   {
   return INSTANCE;
   }
@Override
public int compare(Object lhs, Object rhs)
   {
   return PairOrder.comparePairs((Pair)lhs, (Pair)rhs);
   }
   }
