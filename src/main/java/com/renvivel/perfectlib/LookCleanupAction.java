/*
 * A shared action with no fields whose perform calls LookHandler.clearLocalLooks; each perform
 * triggers that call again.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class LookCleanupAction implements IoJsonAction {
   private static final LookCleanupAction INSTANCE = new LookCleanupAction();

   private LookCleanupAction() {
   }

   public static IoJsonAction getInstance() {
      return INSTANCE;
   }

   @Override
   public void perform() {
      LookHandler.clearLocalLooks();
   }
}
