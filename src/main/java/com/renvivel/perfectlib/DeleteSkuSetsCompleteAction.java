package com.renvivel.perfectlib;

/**
 * Calls onComplete directly on the captured callback each time perform runs. No result or error is
 * passed.
 */
final class DeleteSkuSetsCompleteAction implements Functions.IoJsonAction {
   private final SkuHandler.DeleteSkuSetsCallback callback;

   private DeleteSkuSetsCompleteAction(SkuHandler.DeleteSkuSetsCallback callback) {
      this.callback = callback;
   }

   public static Functions.IoJsonAction create(SkuHandler.DeleteSkuSetsCallback callback) {
      return new DeleteSkuSetsCompleteAction(callback);
   }

   @Override
   public void perform() {
      this.callback.onComplete();
   }
}
