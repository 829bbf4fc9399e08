/*
 * Download task used as the first part when the file size is unknown at start. Its prepare only
 * logs and completes the manager's part-start future through signalLengthReady, and sets no byte
 * range.
 */
package download2;

import app.prefs.Logger;

class ContentLengthPartTask extends DownloadTask {
  private static final String TAG = "MultiPartTaskManager";

  final MultiPartTaskManager manager;

  ContentLengthPartTask(MultiPartTaskManager manager, TaskBuilder builder, int maxRetries) {
    super(builder, maxRetries);

    this.manager = manager;
  }

  @Override
  void prepare() {
    Logger.info(TAG, "[addDownloadTasksAfterRetrieveContentLength#" + manager.taskId + "] notifyPartStart::addDownloadTasksAfterRetrieveContentLength() #1");
    manager.signalLengthReady();
  }
}
