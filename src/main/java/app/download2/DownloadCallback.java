/*
 * Completes a SettableFuture with the outcome of one task's File future. Success sets a
 * DownloadResult built from the task's key and file; failure sets the exception, wrapped in
 * CanceledException when the watched future was cancelled. It is the promise-based counterpart of
 * CompletionListener, which reports the same outcomes to an Observer.
 */
package app.download2;

import com.renvivel.perfectlib.internal.CanceledException;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import java.io.File;

class DownloadCallback implements FutureCallback<File> {
    final ListenableFuture future;
    final AbstractDownloader task;
    final SettableFuture promise;

    DownloadCallback(final AbstractDownloader task,
                     final SettableFuture promise,
                     final ListenableFuture future) {
        this.task = task;
        this.promise = promise;
        this.future = future;
    }

    @Override
    public void onSuccess(final File result) {
        // The result argument is ignored; the file comes from task.getFile().
        promise.set(new AbstractDownloader.DownloadResult(task.getKey(),
                task.getFile()));
    }

    @Override
    public void onFailure(final Throwable t) {
        if (future.isCancelled()) {
            promise.setException(new CanceledException("Download task had been canceled.", t));
        } else {
            promise.setException(t);
        }
    }
}
