package com.renvivel.perfectlib;

import java.util.HashSet;

import org.json.JSONException;

final class SetResultMapper implements Functions.ThrowingFunction {
   private final ApplyRecorder recorder;

   private SetResultMapper(ApplyRecorder applyRecorder) {
      this.recorder = applyRecorder;
   }

   public static Functions.ThrowingFunction create(ApplyRecorder applyRecorder) {
      return new SetResultMapper(applyRecorder);
   }

   @Override
   public Object map(Object object) throws JSONException {
      return ApplyRecorder.resultFromSet(this.recorder, (HashSet)object);
   }
}
