package app.download;

import app.download2.Events.Pair2;
import util.function.Functions.IoConsumer;

/**
 * Adapts BatchDownloadHandle.handleResult to an IoConsumer bound to one owner handle.
 */
final class SessionResultConsumerFactory implements IoConsumer {
  private final MakeupDownloader.BatchDownloadHandle owner;

  private SessionResultConsumerFactory(MakeupDownloader.BatchDownloadHandle owner) {
    this.owner = owner;
  }

  public static IoConsumer create(MakeupDownloader.BatchDownloadHandle owner) {
    return new SessionResultConsumerFactory(owner);
  }

  /**
   * The input must be a Pair2.ResultHolder, otherwise the cast throws ClassCastException.
   */
  @Override
  public void accept(Object obj) {
    MakeupDownloader.BatchDownloadHandle.handleResult(owner, (Pair2.ResultHolder) obj);
  }
}
