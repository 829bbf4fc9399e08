package com.renvivel.perfectlib.ymk.template;

import util.function.ThrowingFunction;
import items.ItemSource;

/* package */ final class LayerValueFunction implements ThrowingFunction
   {
   private static final LayerValueFunction INSTANCE = new LayerValueFunction();
private LayerValueFunction()
   {
   }
public static ThrowingFunction instance()
   {
   return INSTANCE;
   }
@Override
public Object apply(Object entry)
   {
   // Entry must be an ItemSource. The single instance holds no state, so it is shared.
   return ((ItemSource)entry).getValue();
   }
   }
