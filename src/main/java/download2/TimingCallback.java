/*
 * Callback on the future returned by MultiPartTaskManager.start. It logs the total time since
 * start's begin timestamp on success, or the failure with the URI otherwise. The result is left
 * unchanged.
 */
package download2;

import app.concurrent.LoggingFutureCallback;
import app.prefs.Logger;

import java.util.concurrent.TimeUnit;

class TimingCallback extends LoggingFutureCallback<MultiPartTaskManager.DownloadResult> {
  private static final String TAG = "MultiPartTaskManager";

  final MultiPartTaskManager manager;
  final long startNanos;

  TimingCallback(MultiPartTaskManager manager, long startNanos) {
    this.manager = manager;
    this.startNanos = startNanos;
  }

  @Override public void onSuccess(MultiPartTaskManager.DownloadResult result) {
    // Integer conversion truncates, for example 2,500,400,000 ns logs 2500 ms.
    long elapsedMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    Logger.info(TAG, "[start#" + manager.taskId + "] end elapsedMs=" + elapsedMs + ", downloadUri=" + manager.downloadUri);
  }

  @Override public void onFailure(Throwable t) {
    Logger.error(TAG, "[start#" + manager.taskId + "] failed downloadUri=" + manager.downloadUri, t);
  }
}
