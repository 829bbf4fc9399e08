package com.renvivel.perfectlib;

final class RequestFactory implements Reactive.Function {
  private final PhotoMakeupInternal photoMakeup;
  
  private final Request2.MakeupState makeupState;
  
  /**
   * Pairs one PhotoMakeupInternal with one MakeupState, so every Input passed to create is handled
   * against that same state.
   */
  private RequestFactory(PhotoMakeupInternal photoMakeup, Request2.MakeupState makeupState) {
    this.photoMakeup = photoMakeup;
    this.makeupState = makeupState;
  }
  
  public static Reactive.Function create(PhotoMakeupInternal photoMakeup, Request2.MakeupState makeupState) {
    return new RequestFactory(photoMakeup, makeupState);
  }
  
  @Override
  public Reactive.Maybe create(Reactive.Input input) {
    return PhotoMakeupInternal.access$7600(photoMakeup, makeupState, input);
  }
}
