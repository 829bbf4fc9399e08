/*
 * An action bound to one TagHandler. perform calls TagHandler.clearAllInternal with that handler,
 * so the clearing happens only when the action runs.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class TagHandlerAction2 implements IoJsonAction {
   private final TagHandler handler;

   private TagHandlerAction2(TagHandler handler) {
      this.handler = handler;
   }

   public static IoJsonAction create(TagHandler handler) {
      return new TagHandlerAction2(handler);
   }

   @Override
   public void perform() {
      TagHandler.clearAllInternal(handler);
   }
}
