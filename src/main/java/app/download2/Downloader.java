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
}
