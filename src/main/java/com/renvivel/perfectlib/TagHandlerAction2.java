package com.renvivel.perfectlib;

/**
 * Clears everything held by one TagHandler each time the action is performed.
 */
final class TagHandlerAction2 implements Functions.IoJsonAction {
   private final TagHandler handler;

   private TagHandlerAction2(TagHandler handler) {
      this.handler = handler;
   }

   public static Functions.IoJsonAction create(TagHandler handler) {
      return new TagHandlerAction2(handler);
   }

   @Override
   public void perform() {
      TagHandler.clearAllInternal(handler);
   }
}
