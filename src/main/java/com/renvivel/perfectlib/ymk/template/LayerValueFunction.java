package com.renvivel.perfectlib.ymk.template;

import io.reactivex.functions.Function;
import items.ItemSource;

/* package */ final class LayerValueFunction implements Function
   {
   private static final LayerValueFunction INSTANCE = new LayerValueFunction();
private LayerValueFunction()
   {
   }
public static Function instance()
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
