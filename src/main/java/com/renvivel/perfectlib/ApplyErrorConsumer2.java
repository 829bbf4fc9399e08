/*
 * Adapts an apply failure to the consumer interface: each error is cast to Throwable and passed,
 * with the key and apply callback kept from creation, to PhotoMakeupInternal.handleApplyError.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class ApplyErrorConsumer2 implements IoConsumer {
  private final PhotoMakeup.ApplyCallback callback;
  private final String key;

  public static IoConsumer of(String key, PhotoMakeup.ApplyCallback callback) {
    return new ApplyErrorConsumer2(key, callback);
  }

  private ApplyErrorConsumer2(String key, PhotoMakeup.ApplyCallback callback) {
    this.key = key;
    this.callback = callback;
  }

  @Override
  public void consume(Object error) {
    // A value that is not a Throwable fails here with ClassCastException.
    PhotoMakeupInternal.handleApplyError(key, callback, (Throwable) error);
  }
}
