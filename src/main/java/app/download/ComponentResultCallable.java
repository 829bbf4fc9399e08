/*
 * Callable wrapping a deferred call to InitHandler.InitRequest.fetchComponent with a captured
 * request, request-task builder and future creator. Nothing runs at creation; the fetch happens
 * each time call is invoked, on whatever thread invokes it, and its result is returned as is.
 */
package app.download;

import java.util.concurrent.Callable;

import app.download2.NetworkTaskManager;
import app.download2.RequestTask;

final class ComponentResultCallable implements Callable {

  private final InitHandler.InitRequest request;
  private final RequestTask.Builder builder;
  private final NetworkTaskManager.FutureCreator futureCreator;

  private ComponentResultCallable(
      InitHandler.InitRequest request, RequestTask.Builder builder, NetworkTaskManager.FutureCreator futureCreator) {
    this.request = request;
    this.builder = builder;
    this.futureCreator = futureCreator;
  }

  public static Callable create(
      InitHandler.InitRequest request, RequestTask.Builder builder, NetworkTaskManager.FutureCreator futureCreator) {
    return new ComponentResultCallable(request, builder, futureCreator);
  }

  @Override
  public Object call() {
    return InitHandler.InitRequest.fetchComponent(request, builder, futureCreator);
  }
}
