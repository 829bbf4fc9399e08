/*
 * Mapping step that passes the ApplyRecorder captured at creation and an incoming HashSet to
 * ApplyRecorder.resultFromSet. A JSONException from that call propagates out of map to its caller.
 */
package com.renvivel.perfectlib;

import java.util.HashSet;

import org.json.JSONException;
import util.function.ThrowingFunction;

final class SetResultMapper implements ThrowingFunction {
   private final ApplyRecorder recorder;

   private SetResultMapper(ApplyRecorder applyRecorder) {
      this.recorder = applyRecorder;
   }

   public static ThrowingFunction create(ApplyRecorder applyRecorder) {
      return new SetResultMapper(applyRecorder);
   }

   @Override
   public Object map(Object object) throws JSONException {
      return ApplyRecorder.resultFromSet(this.recorder, (HashSet)object);
   }
}
