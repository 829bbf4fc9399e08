package com.renvivel.perfectlib;

/**
 * A shared stateless mapper that turns one LookResponse.LookItem into the result of
 * LookHandler.access$7400.
 */
final class LookFunction implements Holder.Mapper {
   private static final LookFunction instance = new LookFunction();

   private LookFunction() {
   }

   public static Holder.Mapper getInstance() {
      return instance;
   }

   @Override
   public Object map(Object item) {
      return LookHandler.access$7400((com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookResponse.LookItem)item);
   }
}
