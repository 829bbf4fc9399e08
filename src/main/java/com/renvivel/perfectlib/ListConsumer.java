/*
 * Passes each List it consumes to PhotoMakeupInternal.access$5000, together with the
 * PhotoMakeupInternal captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class ListConsumer implements IoConsumer {
   private final PhotoMakeupInternal owner;

   private ListConsumer(PhotoMakeupInternal owner) {
      this.owner = owner;
   }

   public static IoConsumer create(PhotoMakeupInternal owner) {
      return new ListConsumer(owner);
   }

   @Override
   public void consume(Object list) {
      // This is a raw List cast, so element types are not checked here.
      PhotoMakeupInternal.access$5000(this.owner, (List)list);
   }
}
