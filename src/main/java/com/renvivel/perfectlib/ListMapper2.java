/*
 * RxJava Function that sends each emitted results List to PhotoMakeupInternal.access$3900, along
 * with a PhotoMakeupInternal, a MakeupState and a second List fixed at create.
 */
package com.renvivel.perfectlib;

import java.util.List;
import app.makeup.state.MakeupState;
import io.reactivex.functions.Function;

final class ListMapper2 implements Function {
  private final PhotoMakeupInternal photoMakeup;
  
  private final MakeupState makeupState;
  
  private final List list;
  
  private ListMapper2(PhotoMakeupInternal photoMakeup, MakeupState makeupState, List list) {
    this.photoMakeup = photoMakeup;
    this.makeupState = makeupState;
    this.list = list;
  }
  
  public static Function create(PhotoMakeupInternal photoMakeup, MakeupState makeupState, List list) {
    return new ListMapper2(photoMakeup, makeupState, list);
  }
  
  @Override
  public Object apply(Object results) {
    // The captured list comes before the incoming results in the argument order, so swapping them
    // changes what access$3900 receives.
    return PhotoMakeupInternal.access$3900(photoMakeup, makeupState, list, (List)results);
  }
}
