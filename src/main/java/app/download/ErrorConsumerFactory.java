package app.download;

import util.function.Functions.IoConsumer;

/**
 * Adapts BatchDownloadHandle.handleError to an IoConsumer bound to one owner handle.
 */
final class ErrorConsumerFactory implements IoConsumer {
  private final MakeupDownloader.BatchDownloadHandle owner;

  private ErrorConsumerFactory(MakeupDownloader.BatchDownloadHandle owner) {
    this.owner = owner;
  }

  public static IoConsumer create(MakeupDownloader.BatchDownloadHandle owner) {
    return new ErrorConsumerFactory(owner);
  }

  /**
   * Non-Throwable input fails the cast.
   */
  @Override
  public void accept(Object obj) {
    MakeupDownloader.BatchDownloadHandle.handleError(owner, (Throwable) obj);
  }
}
