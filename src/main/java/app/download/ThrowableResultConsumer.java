/*
 * RxJava Consumer for error callbacks that casts the value to Throwable and passes it, with the
 * captured request, to InitHandler.InitRequest.onError.
 */
package app.download;

import io.reactivex.functions.Consumer;

final class ThrowableResultConsumer implements Consumer {

  private final InitHandler.InitRequest request;

  private ThrowableResultConsumer(InitHandler.InitRequest request) {
    this.request = request;
  }

  public static Consumer create(InitHandler.InitRequest request) {
    return new ThrowableResultConsumer(request);
  }

  @Override
  public void accept(Object obj) {
    InitHandler.InitRequest.onError(request, (Throwable) obj);
  }
}
