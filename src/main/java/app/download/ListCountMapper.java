package app.download;

import java.util.List;

import util.function.ThrowingFunction;

/**
 * Maps a list to ImageDownloader.countFiltered for the captured request id.
 */
final class ListCountMapper implements ThrowingFunction {

  private final int requestId;

  private ListCountMapper(int requestId) {
    this.requestId = requestId;
  }

  public static ThrowingFunction create(int requestId) {
    return new ListCountMapper(requestId);
  }

  @Override
  public Object apply(Object obj) {
    return ImageDownloader.countFiltered(requestId, (List) obj);
  }
}
