/*
 * Mapping step that converts an EffectId into the result of buildEffectResultFromId on the
 * makeup-cam instance captured at creation. A non-EffectId input fails the cast.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class EffectIdLookup implements ThrowingFunction {
   private final MakeupCamInternal makeupCam;

   private EffectIdLookup(MakeupCamInternal makeupCamInternal) {
      this.makeupCam = makeupCamInternal;
   }

   public static ThrowingFunction create(MakeupCamInternal makeupCamInternal) {
      return new EffectIdLookup(makeupCamInternal);
   }

   @Override
   public Object map(Object object) {
      return this.makeupCam.buildEffectResultFromId((EffectId)object);
   }
}
