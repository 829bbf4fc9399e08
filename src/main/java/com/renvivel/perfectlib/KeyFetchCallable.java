/*
 * A shared stateless Callable; each call fetches again through CommonUtils.KeyProvider.fetch, and
 * nothing is cached here.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class KeyFetchCallable implements Callable {
   private static final KeyFetchCallable instance = new KeyFetchCallable();

   private KeyFetchCallable() {
   }

   public static Callable getInstance() {
      return instance;
   }

   @Override
   public Object call() {
      // Exceptions from fetch propagate to whoever invokes call.
      return CommonUtils.KeyProvider.fetch();
   }
}
