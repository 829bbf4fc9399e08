/*
 * Consumer that forwards each received List to MakeupCamInternal.onListResult for the makeup-cam
 * instance captured at creation. The raw cast does not check the list's element type.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.IoConsumer;

final class ListResultHandler implements IoConsumer {
   private final MakeupCamInternal makeupCam;

   private ListResultHandler(MakeupCamInternal makeupCamInternal) {
      this.makeupCam = makeupCamInternal;
   }

   public static IoConsumer create(MakeupCamInternal makeupCamInternal) {
      return new ListResultHandler(makeupCamInternal);
   }

   @Override
   public void consume(Object object) {
      MakeupCamInternal.onListResult(this.makeupCam, (List)object);
   }
}
