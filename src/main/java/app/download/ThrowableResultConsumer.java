package app.download;

import util.function.IoConsumer;

/**
 * Reports a Throwable to InitRequest.onError for the captured request. Other inputs throw
 * ClassCastException.
 */
final class ThrowableResultConsumer implements IoConsumer {

  private final InitHandler.InitRequest request;

  private ThrowableResultConsumer(InitHandler.InitRequest request) {
    this.request = request;
  }

  public static IoConsumer create(InitHandler.InitRequest request) {
    return new ThrowableResultConsumer(request);
  }

  @Override
  public void accept(Object obj) {
    InitHandler.InitRequest.onError(request, (Throwable) obj);
  }
}
