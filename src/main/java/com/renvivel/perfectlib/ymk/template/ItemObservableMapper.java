package com.renvivel.perfectlib.ymk.template;

import util.function.ThrowingFunction;
import makeup.pattern.MakeupData.LookEffect;
import makeup.pattern.MakeupData.MakeupLook;
import reactive.Flow;
import reactive.Observable;

/* package */ final class ItemObservableMapper implements ThrowingFunction<String, Observable<LookEffect>>
   {
   final MakeupLook group;
   final LookEffect item;
   ItemObservableMapper(MakeupLook group, LookEffect item)
      {
      this.group = group;
      this.item = item;
      }
   @Override
   public Observable<LookEffect> apply(final String stylePath)
      {
      // Loading is deferred until subscription and runs on TemplateLoader.scheduler. A load error
      // switches to EffectInfoFallback for the same style path instead of ending the stream.
      return Flow.fromCallable(new LookEffectLoader(this, stylePath))
            .onErrorResumeNext(new EffectInfoFallback(this, stylePath))
            .subscribeOn(TemplateLoader.scheduler);
      }
   }
