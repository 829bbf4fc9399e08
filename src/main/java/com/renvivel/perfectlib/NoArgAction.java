/*
 * A shared action with no fields whose perform calls ContentPreloader.cleanup every time it runs.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class NoArgAction implements IoJsonAction {
   private static final NoArgAction INSTANCE = new NoArgAction();

   private NoArgAction() {
   }

   public static IoJsonAction getInstance() {
      return INSTANCE;
   }

   @Override
   public void perform() {
      ContentPreloader.cleanup();
   }
}
