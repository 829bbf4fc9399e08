package app.download;

import util.function.ThrowingFunction;

/**
 * Maps a Throwable to the text built by errorMessage from the captured message and that error.
 */
final class ThrowableMessageMapper implements ThrowingFunction {

  private final String message;

  private ThrowableMessageMapper(String message) {
    this.message = message;
  }

  public static ThrowingFunction create(String message) {
    return new ThrowableMessageMapper(message);
  }

  @Override
  public Object apply(Object obj) {
    return MakeupDownloader.DownloadMakeupHandle.errorMessage(message, (Throwable) obj);
  }
}
