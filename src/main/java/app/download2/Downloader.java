package app.download2;

import com.google.common.util.concurrent.ListenableFuture;
import util.function.IoConsumer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import app.download2.Pair2.ImageResult;
import app.download2.Pair2.ResultHolder;

public interface Downloader {
    Single<ResultHolder> startDownload(IoConsumer<ImageResult> callback);

    Single<ResultHolder> startDownloadWithPolicy(IoConsumer<ImageResult> callback,
                                                         Scheduler cancelPolicy);

    /**
     * Returns a future instead of an Input; progress goes to listener.
     */
    ListenableFuture<ResultHolder> submitDownload(ProgressListener listener);

    Single<ResultHolder> observe();

    boolean isActive();

    boolean isDone();

    double getProgress();

    /**
     * Cancels the download (its file future), true when it got cancelled now. The implementations
     * carry it under the name isActive() (AbstractDownloader: fileFuture.cancel(false)), which
     * subclasses override; this name calls it, so the overrides apply.
     */
    default boolean cancel() {
        return isActive();
    }

    /**
     * Whether the download was cancelled; carried by the implementations as isDone()
     * (AbstractDownloader: fileFuture.isCancelled()).
     */
    default boolean isCancelled() {
        return isDone();
    }
}
