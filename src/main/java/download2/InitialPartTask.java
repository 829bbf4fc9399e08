/*
 * Task used when a known file size yields a single part. Its prepare only logs and signals the
 * manager's part-start future, and leaves the byte range unset.
 */
package download2;

import app.prefs.Logger;

class InitialPartTask extends DownloadTask {
  private static final String TAG = "MultiPartTaskManager";

  final MultiPartTaskManager manager;

  InitialPartTask(MultiPartTaskManager manager, TaskBuilder builder, int maxRetries) {
    super(builder, maxRetries);

    this.manager = manager;
  }

  @Override
  void prepare() {
    Logger.info(TAG, "[addDownloadTasks#" + manager.taskId + "] notifyPartStart::addDownloadTasks() #1");
    manager.signalLengthReady();
  }
}
