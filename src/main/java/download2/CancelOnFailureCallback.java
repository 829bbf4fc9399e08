/*
 * Guava callback on the combined result future from MultiPartTaskManager.submitTasks. When that
 * result fails because it was itself cancelled, it cancels the batch future and every task in the
 * captured list. A plain execution failure and success are both ignored.
 */
package download2;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.SettableFuture;

import java.util.List;
import java.util.concurrent.Future;

class CancelOnFailureCallback implements FutureCallback<MultiPartTaskManager.DownloadResult> {
  final MultiPartTaskManager manager;
  final ListenableFutureTask pending;
  final SettableFuture batch;
  final List tasks;

  CancelOnFailureCallback(MultiPartTaskManager manager, ListenableFutureTask pending, SettableFuture batch, List tasks) {
    this.manager = manager;
    this.pending = pending;
    this.batch = batch;
    this.tasks = tasks;
  }

  @Override public void onFailure(Throwable t) {
    if (pending.isCancelled()) {
      // The interrupt choice follows this thread's own interrupt flag, so running work is
      // interrupted only when the cancelling thread was interrupted.
      boolean mayInterruptIfRunning = Thread.currentThread().isInterrupted();
      batch.cancel(mayInterruptIfRunning);
      for (Object task : tasks) {
        Future future = (Future) task;
        future.cancel(mayInterruptIfRunning);
      }
    }
  }

  @Override public void onSuccess(MultiPartTaskManager.DownloadResult result) {
    // nothing to do on success
  }
}
