/*
 * Maps each HashSet to the result of ApplyRecorder.access$5200, called with the ApplyRecorder
 * captured at creation.
 */
package com.renvivel.perfectlib;

import java.util.HashSet;

import org.json.JSONException;
import io.reactivex.functions.Function;

final class JsonSetFunction implements Function {
   private final ApplyRecorder owner;

   private JsonSetFunction(ApplyRecorder owner) {
      this.owner = owner;
   }

   public static Function create(ApplyRecorder owner) {
      return new JsonSetFunction(owner);
   }

   @Override
   public Object apply(Object set) throws JSONException {
      // A JSONException from access$5200 propagates out of apply, and RxJava operators deliver it
      // downstream as onError.
      return ApplyRecorder.access$5200(this.owner, (HashSet)set);
   }
}
