package com.renvivel.perfectlib;

/**
 * Shared stateless action that clears local looks each time it is performed.
 */
final class LookCleanupAction implements Functions.IoJsonAction {
   private static final LookCleanupAction INSTANCE = new LookCleanupAction();

   private LookCleanupAction() {
   }

   public static Functions.IoJsonAction getInstance() {
      return INSTANCE;
   }

   @Override
   public void perform() {
      LookHandler.clearLocalLooks();
   }
}
