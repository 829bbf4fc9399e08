/*
 * Handles the outcome of one batch of part downloads run by a TaskBatchRunner, and decides whether
 * the batch's shared future completes or the batch is retried. On success, each null entry in the
 * result list marks a failed part. That part's task is swapped in the manager for a child task,
 * the pool size is halved, and a new runner is submitted with the same future. When no part
 * failed, the future gets the first file; a failure or exhausted retries fail it.
 */
package download2;

import com.google.common.util.concurrent.FutureCallback;
import app.prefs.CollectionUtils;
import app.prefs.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AttemptDownloadCallback implements FutureCallback<List<File>> {

    private static final String TAG = "MultiPartTaskManager";

    final MultiPartTaskManager.TaskBatchRunner attempt;

    AttemptDownloadCallback(MultiPartTaskManager.TaskBatchRunner attempt) {
        this.attempt = attempt;
    }

    @Override
    public void onSuccess(List<File> result) {
        if (attempt.future.isCancelled()) return;
        if (result == null) {
            attempt.future.setException(new NullPointerException("result is null"));
            return;
        }
        Logger.info(TAG, "[AttemptDownloadCallable#" + attempt.manager.taskId + "] Result list size:" + result.size());
        List<DownloadTask2> retryTasks = new ArrayList<>();
        // Result entries are matched to attempt.tasks by index, so the list must keep the task
        // order; for example, result [a, null, c] retries only tasks.get(1).
        for (int i = 0; i < result.size(); i++) {
            // A null result means the part failed and has to be retried
            if (result.get(i) == null) {
                DownloadTask2 task = attempt.tasks.get(i);
                // A part whose retry count has reached 3 fails the whole future at once, and the
                // remaining entries are not examined.
                if (task.getRetryCount() >= 3) {
                    Logger.info(TAG, "[AttemptDownloadCallable#" + attempt.manager.taskId + "] Exceed max retry!");
                    attempt.future.setException(new RuntimeException("exceed max retry"));
                    return;
                }
                attempt.manager.removeTask(task);
                attempt.manager.removePartTask(task);

                DownloadTask retryTask = DownloadTask.createChild(task, attempt.manager.builder);
                retryTasks.add(retryTask);

                attempt.manager.addTask(retryTask);
                attempt.manager.addPartTask(retryTask);
            }
        }

        if (attempt.future.isCancelled()) return;
        if (!CollectionUtils.isNullOrEmpty(retryTasks)) {
            attempt.manager.halvePoolSize();
            Logger.info(TAG, "[AttemptDownloadCallable#" + attempt.manager.taskId + "] Submit retryTasks:" + retryTasks);
            // The new runner shares attempt.future, so the caller's future completes only when a
            // later batch succeeds or fails.
            MultiPartTaskManager.attemptExecutor.submit(attempt.manager.new TaskBatchRunner(retryTasks, attempt.future, false));
        } else {
            Logger.info(TAG, "[AttemptDownloadCallable#" + attempt.manager.taskId + "] All part success:" + result.get(0));
            attempt.future.set(result.get(0));
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger.error(TAG, "[AttemptDownloadCallable#" + attempt.manager.taskId + "] onFailure", throwable);
        attempt.future.setException(throwable);
    }
}
