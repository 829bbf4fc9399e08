/*
 * Per-part logging callback attached by MultiPartTaskManager.attachPartCallback. It records the
 * part index with the manager's taskId and URI when a part finishes or fails, and does not affect
 * the download.
 */
package download2;

import app.concurrent.LoggingFutureCallback;
import app.prefs.Logger;

import java.io.File;

class PartCallback extends LoggingFutureCallback<File> {
  private static final String TAG = "MultiPartTaskManager";

  final MultiPartTaskManager manager;
  final int index;

  PartCallback(MultiPartTaskManager manager, int index) {
    this.manager = manager;
    this.index = index;
  }

  @Override public void onSuccess(File file) {
    Logger.info(TAG, "[part#" + manager.taskId + "] part=" + index + " end, downloadUri=" + manager.downloadUri);
  }

  @Override public void onFailure(Throwable t) {
    Logger.error(TAG, "[part#" + manager.taskId + "] part=" + index + " failed, downloadUri=" + manager.downloadUri, t);
  }
}
