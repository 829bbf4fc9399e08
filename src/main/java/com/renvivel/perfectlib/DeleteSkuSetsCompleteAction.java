/*
 * Completion action that calls onComplete on the DeleteSkuSetsCallback it was created with; it
 * takes no input and returns nothing.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class DeleteSkuSetsCompleteAction implements IoJsonAction {
   private final SkuHandler.DeleteSkuSetsCallback callback;

   private DeleteSkuSetsCompleteAction(SkuHandler.DeleteSkuSetsCallback callback) {
      this.callback = callback;
   }

   public static IoJsonAction create(SkuHandler.DeleteSkuSetsCallback callback) {
      return new DeleteSkuSetsCompleteAction(callback);
   }

   @Override
   public void perform() {
      // Each perform call invokes onComplete again, and this class keeps no record of earlier
      // calls.
      this.callback.onComplete();
   }
}
