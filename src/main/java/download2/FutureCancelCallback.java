/*
 * Callback on the result future from MultiPartTaskManager.startTasks. If that result fails because
 * it was cancelled, the cancellation is passed on to the allAsList future of the tasks. It
 * interrupts only when the callback thread is itself interrupted.
 */
package download2;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;

class FutureCancelCallback implements FutureCallback<MultiPartTaskManager.DownloadResult> {
  final MultiPartTaskManager manager;
  final ListenableFutureTask pending;
  final ListenableFuture allFuture;

  FutureCancelCallback(MultiPartTaskManager manager, ListenableFutureTask pending, ListenableFuture allFuture) {
    this.manager = manager;
    this.pending = pending;
    this.allFuture = allFuture;
  }

  @Override public void onFailure(Throwable t) {
    if (pending.isCancelled()) {
      boolean mayInterruptIfRunning = Thread.currentThread().isInterrupted();
      allFuture.cancel(mayInterruptIfRunning);
    }
  }

  @Override public void onSuccess(MultiPartTaskManager.DownloadResult result) {
    // nothing to do on success
  }
}
