/*
 * Error consumer that hands each Throwable to the creation callback's onFailure, so a failed
 * creation step is reported through that callback.
 */
package com.renvivel.perfectlib;

import util.function.IoConsumer;

final class CreateFailureHandler implements IoConsumer {
  private final MakeupCam.CreateCallback callback;

  private CreateFailureHandler(MakeupCam.CreateCallback createCallback) {
    this.callback = createCallback;
  }

  public static IoConsumer create(MakeupCam.CreateCallback createCallback) {
    return new CreateFailureHandler(createCallback);
  }

  @Override
  public void consume(Object object) {
    this.callback.onFailure((Throwable)object);
  }
}
