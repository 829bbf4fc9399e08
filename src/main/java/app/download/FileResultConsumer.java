/*
 * RxJava Consumer for a downloaded File: it casts the value and forwards it, together with the
 * captured DownloadEntry builder and SettableFuture, to DownloadMakeupHandle.onZipDownloaded. Both
 * captured objects are held by reference, so onZipDownloaded works on the same builder and future
 * the creator holds.
 */
package app.download;

import java.io.File;

import com.google.common.util.concurrent.SettableFuture;
import download.DownloadEntry;
import io.reactivex.functions.Consumer;

final class FileResultConsumer implements Consumer {

  private final DownloadEntry.Builder builder;
  private final SettableFuture task;

  private FileResultConsumer(DownloadEntry.Builder builder, SettableFuture task) {
    this.builder = builder;
    this.task = task;
  }

  public static Consumer create(DownloadEntry.Builder builder, SettableFuture task) {
    return new FileResultConsumer(builder, task);
  }

  @Override
  public void accept(Object obj) {
    MakeupDownloader.DownloadMakeupHandle.onZipDownloaded(builder, task, (File) obj);
  }
}
