/*
 * Extra part created by LengthReadyCallback once the content length is known. Its prepare signals
 * the part-start future, then ends early with the finished exception if checkPartDownloaded finds
 * this index already covered by the length task. Otherwise it passes its index, the length and the
 * part count to setByteRange.
 */
package download2;

import app.prefs.Logger;

class RetrievedPartTask extends DownloadTask {
  private static final String TAG = "MultiPartTaskManager";

  final LengthReadyCallback callback;
  final int index;
  final Integer length;
  final int partCount;

  RetrievedPartTask(LengthReadyCallback callback, TaskBuilder builder, int maxRetries, int index, Integer length, int partCount) {
    super(builder, maxRetries);

    this.callback = callback;
    this.index = index;
    this.length = length;
    this.partCount = partCount;
  }

  @Override
  void prepare() {
    Logger.info(TAG, "[addDownloadTasksAfterRetrieveContentLength#" + callback.manager.taskId + "] notifyPartStart::addDownloadTasksAfterRetrieveContentLength() #" + index);
    callback.manager.signalLengthReady();
    MultiPartTaskManager.checkPartDownloaded(callback.lengthTask, length, partCount, index);
    setByteRange(index, length, partCount);
  }
}
