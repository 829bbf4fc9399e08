package com.renvivel.perfectlib.ymk.template;

import util.function.ThrowingFunction;
import makeup.pattern.MakeupData.LookEffect;

/* package */ final class FeatureValueFunction implements ThrowingFunction
   {
   /**
    * Holds no state, so one shared instance serves every caller.
    */
   private static final FeatureValueFunction INSTANCE = new FeatureValueFunction();
private FeatureValueFunction()
   {
   }
public static ThrowingFunction instance()
   {
   return INSTANCE;
   }
@Override
public Object apply(Object input)
   {
   return ((LookEffect)input).getStyle();
   }
   }
