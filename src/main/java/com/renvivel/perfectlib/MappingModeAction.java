/*
 * An action holding an EnableMappingModeCallback. perform passes that callback to
 * ProductMappingUtility.onUpdateCanceled, so what the callback is told on cancel is decided there,
 * not here.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class MappingModeAction implements IoJsonAction {
   private final PerfectLib.EnableMappingModeCallback callback;

   private MappingModeAction(PerfectLib.EnableMappingModeCallback callback) {
      this.callback = callback;
   }

   public static IoJsonAction create(PerfectLib.EnableMappingModeCallback callback) {
      return new MappingModeAction(callback);
   }

   @Override
   public void perform() {
      ProductMappingUtility.onUpdateCanceled(callback);
   }
}
