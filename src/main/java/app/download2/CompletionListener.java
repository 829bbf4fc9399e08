/*
 * Turns the outcome of a File future into Observer events for one AbstractDownloader task. Success
 * emits a last ProgressState at 1.0 with the task's key and file, then completes; failure becomes
 * onError, wrapped in CanceledException when the held future reports cancellation.
 */
package app.download2;

import com.renvivel.perfectlib.internal.CanceledException;
import com.google.common.util.concurrent.ListenableFuture;
import app.concurrent.LoggingFutureCallback;
import io.reactivex.Observer;
import java.io.File;

final class CompletionListener extends LoggingFutureCallback<File> {
    final ListenableFuture future;
    final Observer emitter;
    final AbstractDownloader task;

    CompletionListener(final Observer emitter, final AbstractDownloader task, final ListenableFuture future) {
        this.emitter = emitter;
        this.task = task;
        this.future = future;
    }

    @Override
    public void onSuccess(final File result) {
        // onNext must come before onComplete, because an Observer takes no items after completion;
        // the File argument is unused and the task's own file is emitted.
        emitter.onNext(new AbstractDownloader.ProgressState(task.getKey(), 1.0, task.getFile()));
        emitter.onComplete();
    }

    @Override
    public void onFailure(final Throwable t) {
        if (future.isCancelled()) {
            emitter.onError(new CanceledException("Download task had been canceled.", t));
        } else {
            emitter.onError(t);
        }
    }
}
