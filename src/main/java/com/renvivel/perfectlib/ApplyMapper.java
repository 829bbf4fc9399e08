/*
 * Adapts a call to MakeupCamInternal.access$8400 into an RxJava Function: create captures the
 * camera object, a flag and two ints, and apply passes them on together with each incoming item,
 * cast to ItemSources.ItemSource.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Function;

final class ApplyMapper implements Function {
  private final MakeupCamInternal makeupCam;
  
  private final boolean flag;
  
  private final int firstValue;
  
  private final int secondValue;
  
  private ApplyMapper(MakeupCamInternal makeupCam, boolean flag, int firstValue, int secondValue) {
    this.makeupCam = makeupCam;
    this.flag = flag;
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }
  
  public static Function create(MakeupCamInternal makeupCam, boolean flag, int firstValue, int secondValue) {
    return new ApplyMapper(makeupCam, flag, firstValue, secondValue);
  }
  
  @Override
  public Object apply(Object itemSource) {
    // An input that is not an ItemSource fails here with ClassCastException.
    return MakeupCamInternal.access$8400(makeupCam, flag, firstValue, secondValue, (ItemSources.ItemSource)itemSource);
  }
}
