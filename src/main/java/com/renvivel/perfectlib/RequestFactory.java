package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.Maybe;

final class RequestFactory implements Function<Single, Maybe> {
  private final PhotoMakeupInternal photoMakeup;
  
  private final MakeupState makeupState;
  
  /**
   * Pairs one PhotoMakeupInternal with one MakeupState, so every Single passed to apply is handled
   * against that same state.
   */
  private RequestFactory(PhotoMakeupInternal photoMakeup, MakeupState makeupState) {
    this.photoMakeup = photoMakeup;
    this.makeupState = makeupState;
  }
  
  public static Function create(PhotoMakeupInternal photoMakeup, MakeupState makeupState) {
    return new RequestFactory(photoMakeup, makeupState);
  }
  
  @Override
  public Maybe apply(Single input) {
    return PhotoMakeupInternal.access$7600(photoMakeup, makeupState, input);
  }
}
