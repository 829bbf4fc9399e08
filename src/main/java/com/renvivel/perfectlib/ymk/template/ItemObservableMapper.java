/*
 * For each style path it builds a lazy Observable that runs a LookEffectLoader made from this
 * mapper and the path, on TemplateLoader's scheduler.
 */
package com.renvivel.perfectlib.ymk.template;

import io.reactivex.functions.Function;
import makeup.pattern.MakeupData.LookEffect;
import makeup.pattern.MakeupData.MakeupLook;
import io.reactivex.Observable;

/* package */ final class ItemObservableMapper implements Function<String, Observable<LookEffect>>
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
      // If the loader throws, the error is swapped for EffectInfoFallback's result, so the stream
      // emits that item instead of failing.
      return Observable.fromCallable(new LookEffectLoader(this, stylePath))
            .onErrorReturn(new EffectInfoFallback(this, stylePath))
            .subscribeOn(TemplateLoader.scheduler);
      }
   }
