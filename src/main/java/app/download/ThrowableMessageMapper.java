/*
 * RxJava Function that maps a Throwable to the result of DownloadMakeupHandle.errorMessage with a
 * message fixed at creation, so every error passing through one instance shares it.
 */
package app.download;

import io.reactivex.functions.Function;

final class ThrowableMessageMapper implements Function {

  private final String message;

  private ThrowableMessageMapper(String message) {
    this.message = message;
  }

  public static Function create(String message) {
    return new ThrowableMessageMapper(message);
  }

  @Override
  public Object apply(Object obj) {
    return MakeupDownloader.DownloadMakeupHandle.errorMessage(message, (Throwable) obj);
  }
}
