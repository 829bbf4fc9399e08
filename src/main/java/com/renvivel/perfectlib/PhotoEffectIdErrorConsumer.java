/*
 * RxJava error Consumer that forwards each Throwable, with the PhotoMakeup.EffectIdCallback
 * captured at create, to PhotoMakeupInternal.access$10300; it does for PhotoMakeup what
 * EffectIdErrorConsumer does for MakeupCam.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;

final class PhotoEffectIdErrorConsumer implements Consumer {
  private final PhotoMakeup.EffectIdCallback callback;
  
  private PhotoEffectIdErrorConsumer(PhotoMakeup.EffectIdCallback callback) {
    this.callback = callback;
  }
  
  public static Consumer create(PhotoMakeup.EffectIdCallback callback) {
    return new PhotoEffectIdErrorConsumer(callback);
  }
  
  @Override
  public void accept(Object throwable) {
    PhotoMakeupInternal.access$10300(callback, (Throwable)throwable);
  }
}
