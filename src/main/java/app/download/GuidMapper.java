/*
 * RxJava Function that casts each value to RequestTask.Response2 and returns what
 * InitHandler.InitRequest.extractGuid yields for it and the captured request.
 */
package app.download;

import app.download2.RequestTask;
import io.reactivex.functions.Function;

final class GuidMapper implements Function {

  private final InitHandler.InitRequest request;

  private GuidMapper(InitHandler.InitRequest request) {
    this.request = request;
  }

  public static Function create(InitHandler.InitRequest request) {
    return new GuidMapper(request);
  }

  @Override
  public Object apply(Object obj) {
    return InitHandler.InitRequest.extractGuid(request, (RequestTask.Response2) obj);
  }
}
