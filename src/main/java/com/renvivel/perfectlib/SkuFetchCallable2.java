/*
 * Wraps SkuHandler.prepareSkuSource for one SkuSource and its cancel context as a Callable, so the
 * preparation runs only when call() is invoked rather than when the object is created.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.concurrent.Callable;

final class SkuFetchCallable2 implements Callable {
   private final DownloadCancelable context;
   private final SkuDataForProtocol.SkuSource source;

   private SkuFetchCallable2(DownloadCancelable context, SkuDataForProtocol.SkuSource source) {
      this.context = context;
      this.source = source;
   }

   public static Callable create(DownloadCancelable context, SkuDataForProtocol.SkuSource source) {
      return new SkuFetchCallable2(context, source);
   }

   @Override
   public Object call() {
      return SkuHandler.prepareSkuSource(this.context, this.source);
   }
}
