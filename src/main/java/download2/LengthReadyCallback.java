/*
 * Async step in MultiPartTaskManager's unknown-size path that runs once the content length future
 * completes. It either starts only the already queued length task, or first adds ranged parts for
 * the rest of the file. It then starts every queued task and returns the combined result future
 * from startTasks.
 */
package download2;

import app.prefs.Logger;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;

class LengthReadyCallback implements AsyncFunction<Integer, MultiPartTaskManager.DownloadResult> {
  private static final String TAG = "MultiPartTaskManager";

  final MultiPartTaskManager manager;
  final long startNanos;
  final DownloadTask lengthTask;

  LengthReadyCallback(MultiPartTaskManager manager, long startNanos, DownloadTask lengthTask) {
    this.manager = manager;
    this.startNanos = startNanos;
    this.lengthTask = lengthTask;
  }

  @Override public ListenableFuture<MultiPartTaskManager.DownloadResult> apply(Integer contentLength) {
    // missing length, start the already added task only.
    if (contentLength <= 0) {
      Logger.warn(TAG, "[addDownloadTasksAfterRetrieveContentLength#" + manager.taskId + "] Invalid file length=" + contentLength);
      return manager.startTasks(manager.tasks);
    }

    Logger.info(TAG, "File size=" + contentLength);
    int parts = MultiPartTaskManager.partCountFor(contentLength);
    Logger.info(TAG, "[addDownloadTasksAfterRetrieveContentLength#" + manager.taskId + "] parts=" + parts);
    for (int i = parts - 1; i > 0 ; i--) {
      // Each extra part is built with maxRetries 2 and holds this callback so its prepare can
      // consult lengthTask.
      DownloadTask task = new RetrievedPartTask(this, manager.builder, 2, i, contentLength, parts);
      manager.addTask(task);
      manager.addPartTask(task);
      manager.attachPartCallback(task, i);
    }
    manager.addPartTask(lengthTask);
    Collections.reverse(manager.partTasks);
    return manager.startTasks(manager.tasks);
  }
}
