/*
 * RxJava Function that passes each List, with the captured request id, to
 * ImageDownloader.countFiltered and returns its result.
 */
package app.download;

import java.util.List;

import io.reactivex.functions.Function;

final class ListCountMapper implements Function {

  private final int requestId;

  private ListCountMapper(int requestId) {
    this.requestId = requestId;
  }

  public static Function create(int requestId) {
    return new ListCountMapper(requestId);
  }

  @Override
  public Object apply(Object obj) {
    return ImageDownloader.countFiltered(requestId, (List) obj);
  }
}
