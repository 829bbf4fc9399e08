/*
 * Part task for a download whose known size is split into several parts. Its prepare signals the
 * manager's part-start future, then passes its index, the manager's fileSize and the part count to
 * setByteRange.
 */
package download2;

import app.prefs.Logger;

class IndexedPartTask extends DownloadTask {
  private static final String TAG = "MultiPartTaskManager";

  final MultiPartTaskManager manager;
  final int index;
  final int partCount;

  IndexedPartTask(MultiPartTaskManager manager, TaskBuilder builder, int maxRetries, int index, int partCount) {
    super(builder, maxRetries);
    this.manager = manager;
    this.index = index;
    this.partCount = partCount;
  }

  @Override
  void prepare() {
    Logger.info(TAG, "[addDownloadTasks#" + manager.taskId + "] notifyPartStart::addDownloadTasks() #" + index);
    manager.signalLengthReady();
    setByteRange(index, manager.fileSize, partCount);
  }
}
