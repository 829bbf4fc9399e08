package com.renvivel.perfectlib;

/**
 * Shared stateless action that runs ContentPreloader cleanup each time it is performed.
 */
final class NoArgAction implements Functions.IoJsonAction {
   private static final NoArgAction INSTANCE = new NoArgAction();

   private NoArgAction() {
   }

   public static Functions.IoJsonAction getInstance() {
      return INSTANCE;
   }

   @Override
   public void perform() {
      ContentPreloader.cleanup();
   }
}
