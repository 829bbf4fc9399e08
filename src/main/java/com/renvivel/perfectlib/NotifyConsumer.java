package com.renvivel.perfectlib;

final class NotifyConsumer implements Streams.Producer {
  private final Outputs.Target target;

  public static Streams.Producer of(Outputs.Target target) {
    return new NotifyConsumer(target);
  }

  private NotifyConsumer(Outputs.Target target) {
    this.target = target;
  }

  @Override
  public void subscribe(Streams.Event2 event) {
    PhotoMakeupInternal.notifyEvent(target, event);
  }
}
