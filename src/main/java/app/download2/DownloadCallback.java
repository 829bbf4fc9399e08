package app.download2;

import com.renvivel.perfectlib.internal.CanceledException;
import com.renvivel.thirdparty.com.google.common.util.concurrent.FutureCallback;
import com.renvivel.thirdparty.com.google.common.util.concurrent.d0_2;
import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;
import java.io.File;

class DownloadCallback implements FutureCallback<File> {
    final d0_2 future;
    final AbstractDownloader task;
    final e_2 promise;

    DownloadCallback(final AbstractDownloader task,
                     final e_2 promise,
                     final d0_2 future) {
        this.task = task;
        this.promise = promise;
        this.future = future;
    }

    @Override
    public void onSuccess(final File result) {
        // The promise gets the task's key and file, not the File passed to this callback.
        promise.v(new AbstractDownloader.DownloadResult(task.getKey(),
                task.getFile()));
    }

    @Override
    public void onFailure(final Throwable t) {
        // A failure after cancellation is wrapped in CanceledException, keeping the original as
        // cause. Callers can then tell a cancel from an error.
        if (future.isCancelled()) {
            promise.p(new CanceledException("Download task had been canceled.", t));
        } else {
            promise.p(t);
        }
    }
}
