package app.download2;

import com.renvivel.thirdparty.com.google.common.util.concurrent.d0_2;
import util.function.IoConsumer;
import observable.CancelPolicy;
import observable.Input;

public interface Downloader {
    Input<Download.ResultHolder> startDownload(IoConsumer<Download.ImageResult> callback);

    Input<Download.ResultHolder> startDownloadWithPolicy(IoConsumer<Download.ImageResult> callback,
                                                         CancelPolicy cancelPolicy);

    /**
     * Returns a future instead of an Input; progress goes to listener.
     */
    d0_2<Download.ResultHolder> submitDownload(ProgressListener listener);

    Input<Download.ResultHolder> observe();

    boolean isActive();

    boolean isDone();

    double getProgress();
}
