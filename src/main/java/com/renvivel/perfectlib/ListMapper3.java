/*
 * A mapper holding one fixed list. Each incoming List is passed to
 * SkuCacheStrategyHelper.filterByList, with the fixed list first and the incoming list second, and
 * that call's result is returned.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class ListMapper3 implements ThrowingFunction {
   private final List list;

   private ListMapper3(List list) {
      this.list = list;
   }

   public static ThrowingFunction create(List list) {
      return new ListMapper3(list);
   }

   @Override
   public Object map(Object arg) {
      final List input = (List) arg;
      return SkuCacheStrategyHelper.filterByList(list, input);
   }
}
