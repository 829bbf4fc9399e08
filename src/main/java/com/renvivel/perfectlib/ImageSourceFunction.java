/*
 * Maps each MakeupRecord to the result of
 * ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4000, which also receives the name,
 * image source and download session captured at creation.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ImageSourceFunction implements Function {
   private final com.renvivel.perfectlib.internal.DownloadCancelable session;
   private final Configuration.ImageSource source;
   private final String name;

   /**
    * The constructor takes name, source and session in that order, which is also the order
    * access$4000 receives them; the field declarations list them reversed.
    */
   private ImageSourceFunction(String name, Configuration.ImageSource source, com.renvivel.perfectlib.internal.DownloadCancelable session) {
      this.name = name;
      this.source = source;
      this.session = session;
   }

   public static Function create(String name, Configuration.ImageSource source, com.renvivel.perfectlib.internal.DownloadCancelable session) {
      return new ImageSourceFunction(name, source, session);
   }

   @Override
   public Object apply(Object record) {
      // Input that is not a MakeupRecord throws ClassCastException before access$4000 runs.
      return ApplyEffectUtility.LookCacheFirstThenUpdateStrategy.access$4000(this.name, this.source, this.session, (com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord)record);
   }
}
