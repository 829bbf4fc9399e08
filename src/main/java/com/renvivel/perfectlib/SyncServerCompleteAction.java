/*
 * Completion action that passes the SkuHandler.SyncServerCallback captured at creation to
 * SkuHandler.access$17600.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SyncServerCompleteAction implements IoJsonAction {
   private final SkuHandler.SyncServerCallback callback;

   private SyncServerCompleteAction(SkuHandler.SyncServerCallback callback) {
      this.callback = callback;
   }

   public static IoJsonAction create(SkuHandler.SyncServerCallback callback) {
      return new SyncServerCompleteAction(callback);
   }

   @Override
   public void perform() {
      // It takes no pipeline input, so every perform call forwards the same callback.
      SkuHandler.access$17600(this.callback);
   }
}
