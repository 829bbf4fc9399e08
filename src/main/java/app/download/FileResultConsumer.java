package app.download;

import java.io.File;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;
import download.DownloadEntry;
import util.function.IoConsumer;

/**
 * Forwards a downloaded file to DownloadMakeupHandle.onZipDownloaded with the captured builder and
 * task. Input that is not a File throws ClassCastException.
 */
final class FileResultConsumer implements IoConsumer {

  private final DownloadEntry.Builder builder;
  private final e_2 task;

  private FileResultConsumer(DownloadEntry.Builder builder, e_2 task) {
    this.builder = builder;
    this.task = task;
  }

  public static IoConsumer create(DownloadEntry.Builder builder, e_2 task) {
    return new FileResultConsumer(builder, task);
  }

  @Override
  public void accept(Object obj) {
    MakeupDownloader.DownloadMakeupHandle.onZipDownloaded(builder, task, (File) obj);
  }
}
