/*
 * Casts each emitted value to Pair2.ResultHolder and passes it, with the captured handle, to the
 * static handleResult. Any other type throws ClassCastException, and create builds a fresh adapter
 * each time.
 */
package app.download;

import app.download2.Pair2;
import io.reactivex.functions.Consumer;

/**
 * Adapts BatchDownloadHandle.handleResult to an Consumer bound to one owner handle.
 */
final class SessionResultConsumerFactory implements Consumer {
  private final MakeupDownloader.BatchDownloadHandle owner;

  private SessionResultConsumerFactory(MakeupDownloader.BatchDownloadHandle owner) {
    this.owner = owner;
  }

  public static Consumer create(MakeupDownloader.BatchDownloadHandle owner) {
    return new SessionResultConsumerFactory(owner);
  }

  @Override
  public void accept(Object obj) {
    MakeupDownloader.BatchDownloadHandle.handleResult(owner, (Pair2.ResultHolder) obj);
  }
}
