package com.renvivel.perfectlib;

import java.util.List;

final class ListMapper2 implements Functions.ThrowingFunction {
  private final PhotoMakeupInternal photoMakeup;
  
  private final Request2.MakeupState makeupState;
  
  /**
   * This captured list is separate from the results list that arrives in apply; both reach the
   * delegate.
   */
  private final List list;
  
  private ListMapper2(PhotoMakeupInternal photoMakeup, Request2.MakeupState makeupState, List list) {
    this.photoMakeup = photoMakeup;
    this.makeupState = makeupState;
    this.list = list;
  }
  
  public static Functions.ThrowingFunction create(PhotoMakeupInternal photoMakeup, Request2.MakeupState makeupState, List list) {
    return new ListMapper2(photoMakeup, makeupState, list);
  }
  
  @Override
  public Object apply(Object results) {
    // A non-List argument throws ClassCastException; element types are not checked.
    return PhotoMakeupInternal.access$3900(photoMakeup, makeupState, list, (List)results);
  }
}
