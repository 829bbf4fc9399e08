/*
 * Shared, stateless RxJava function that maps a LookEffect to its getStyle() value; instance() and
 * getInstance() return the same object.
 */
package com.renvivel.perfectlib.ymk.template;

import io.reactivex.functions.Function;
import makeup.pattern.MakeupData.LookEffect;

/* package */ final class FeatureValueFunction implements Function
   {
   private static final FeatureValueFunction INSTANCE = new FeatureValueFunction();
private FeatureValueFunction()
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
public Object apply(Object input)
   {
   // Any input that is not a LookEffect fails this cast with ClassCastException.
   return ((LookEffect)input).getStyle();
   }
   }
