/*
 * RxJava Consumer for error callbacks: it casts the received value to Throwable and passes it,
 * with the captured SettableFuture, to DownloadMakeupHandle.onZipFailed.
 */
package app.download;

import com.google.common.util.concurrent.SettableFuture;
import io.reactivex.functions.Consumer;

final class ErrorResultConsumer implements Consumer {

  private final SettableFuture task;

  private ErrorResultConsumer(SettableFuture task) {
    this.task = task;
  }

  public static Consumer create(SettableFuture task) {
    return new ErrorResultConsumer(task);
  }

  @Override
  public void accept(Object obj) {
    MakeupDownloader.DownloadMakeupHandle.onZipFailed(task, (Throwable) obj);
  }
}
