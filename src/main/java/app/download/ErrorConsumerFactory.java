/*
 * Each accepted object is cast to Throwable before it reaches handleError, so a non-Throwable
 * emission throws ClassCastException. create returns a fresh adapter on every call.
 */
package app.download;

import io.reactivex.functions.Consumer;

/**
 * Adapts BatchDownloadHandle.handleError to an Consumer bound to one owner handle.
 */
final class ErrorConsumerFactory implements Consumer {
  private final MakeupDownloader.BatchDownloadHandle owner;

  private ErrorConsumerFactory(MakeupDownloader.BatchDownloadHandle owner) {
    this.owner = owner;
  }

  public static Consumer create(MakeupDownloader.BatchDownloadHandle owner) {
    return new ErrorConsumerFactory(owner);
  }

  @Override
  public void accept(Object obj) {
    MakeupDownloader.BatchDownloadHandle.handleError(owner, (Throwable) obj);
  }
}
