package com.renvivel.perfectlib;

import java.util.List;

/**
 * Filters each incoming list against the list captured at creation, which is held by reference.
 */
final class ListMapper3 implements Functions.ThrowingFunction {
   private final List list;

   private ListMapper3(List list) {
      this.list = list;
   }

   public static Functions.ThrowingFunction create(List list) {
      return new ListMapper3(list);
   }

   @Override
   public Object map(Object arg) {
      final List input = (List) arg;
      return SkuCacheStrategyHelper.filterByList(list, input);
   }
}
