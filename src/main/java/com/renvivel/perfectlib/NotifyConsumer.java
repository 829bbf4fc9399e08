/*
 * Source for an RxJava Single: at each subscription it passes the stored output target and that
 * subscriber's emitter to PhotoMakeupInternal.notifyEvent, so the work runs once per subscriber.
 */
package com.renvivel.perfectlib;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class NotifyConsumer implements SingleOnSubscribe {
  private final Outputs.Target target;

  public static SingleOnSubscribe of(Outputs.Target target) {
    return new NotifyConsumer(target);
  }

  private NotifyConsumer(Outputs.Target target) {
    this.target = target;
  }

  @Override
  public void subscribe(SingleEmitter event) {
    PhotoMakeupInternal.notifyEvent(target, event);
  }
}
