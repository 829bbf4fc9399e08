/*
 * Filter that passes every LookEffect except the one given at construction; the test is by
 * reference, so an equal but distinct object still passes.
 */
package com.renvivel.perfectlib.ymk.template;

import util.function.Filter;
import makeup.pattern.MakeupData.LookEffect;

/* package */ final class ItemNotEqualFilter implements Filter<LookEffect>
   {
   final LookEffect excluded ;
   ItemNotEqualFilter(LookEffect excluded)
      {
      this.excluded = excluded ;
      }
   @Override
   public boolean matches(LookEffect item)
      {
      return item != excluded ;
      }
   }
