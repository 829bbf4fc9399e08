/*
 * Holds a SkuHandler and a DownloadCancelable and calls SkuHandler.access$7600 with them only when
 * perform runs; it takes no input from the pipeline.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SkuDeleteAction implements IoJsonAction {
   private final SkuHandler handler;
   private final com.renvivel.perfectlib.internal.DownloadCancelable session;

   private SkuDeleteAction(SkuHandler handler, com.renvivel.perfectlib.internal.DownloadCancelable session) {
      this.handler = handler;
      this.session = session;
   }

   public static IoJsonAction create(SkuHandler handler, com.renvivel.perfectlib.internal.DownloadCancelable session) {
      return new SkuDeleteAction(handler, session);
   }

   @Override
   public void perform() {
      // Both arguments are fixed at creation, so every perform call on one instance passes the
      // same handler and session.
      SkuHandler.access$7600(this.handler, this.session);
   }
}
