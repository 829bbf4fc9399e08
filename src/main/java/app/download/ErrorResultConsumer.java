package app.download;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;
import util.function.IoConsumer;

/**
 * Routes a failure to DownloadMakeupHandle.onZipFailed for the captured task. The input must be a
 * Throwable.
 */
final class ErrorResultConsumer implements IoConsumer {

  private final e_2 task;

  private ErrorResultConsumer(e_2 task) {
    this.task = task;
  }

  public static IoConsumer create(e_2 task) {
    return new ErrorResultConsumer(task);
  }

  @Override
  public void accept(Object obj) {
    MakeupDownloader.DownloadMakeupHandle.onZipFailed(task, (Throwable) obj);
  }
}
