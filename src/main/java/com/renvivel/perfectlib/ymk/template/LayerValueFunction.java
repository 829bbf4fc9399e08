package com.renvivel.perfectlib.ymk.template;

import io.reactivex.functions.Function;
import io.reactivex.observables.GroupedObservable;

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
public static Function getInstance()
   {
   return INSTANCE;
   }
@Override
public Object apply(Object entry)
   {
   // Entry must be a group of effects; it becomes the list of them. The single instance holds no
   // state, so it is shared.
   return ((GroupedObservable)entry).toList();
   }
   }
