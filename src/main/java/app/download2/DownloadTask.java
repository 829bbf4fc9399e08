/*
 * Runs one file download as a NetworkTask. The constructor builds a multi-part request from the
 * Builder and calls onStart. download then starts or resumes that request, polls it until its
 * average progress reaches 1.0, and returns the downloaded file. Pause and cancel requests surface
 * as exceptions from checkState between polls. A pause takes the scheduled part tasks back from
 * the executor so that the next run resubmits them instead of starting a new request.
 */
package app.download2;

import app.concurrent.FutureUtils;
import app.prefs.ExceptionUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import download2.DownloadRequest;
import download2.MultiPartTaskManager;
import download2.TaskPriority;
import com.google.common.base.Preconditions;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DownloadTask extends NetworkTask {

    /**
     * Guarded by this. It is copied under the lock before notifying, so listeners can be added
     * during a notification.
     */
    private final List<ProgressListener> progressListeners = new ArrayList<>();

    private final File file;

    private final Key key;

    private final MultiPartTaskManager request;

    final TaskListener callback;

    /**
     * Null until the first run. A non-null value tells download that this run resumes a paused
     * request.
     */
    private volatile ListenableFuture<MultiPartTaskManager.DownloadResult> future;

    /**
     * Part tasks taken back from the executors on pause and submitted again on the next run.
     */
    private volatile Collection<Runnable> pendingRunnables;

    /**
     * Volatile because getProgress reads it from other threads while download writes it.
     */
    private volatile double progress;

    private MultiPartTaskManager createRequest(Builder builder) {
        // The request is tagged with this task's result future, which the pause handler later
        // passes to takeTasks to take back this task's parts.
        DownloadRequest downloaderBuilder = DownloadExecutors
                .getScheduler()
                .tag(getResult())
                .priority(TaskPriority.BACKGROUND)
                .source(builder.uri, builder.file);
        // A size of zero or less is not forwarded.
        if (builder.fileSize > 0) downloaderBuilder.fileSize(builder.fileSize);
        // Integer.MAX_VALUE means no retry count was set, so nothing is forwarded.
        if (builder.retryCount != Integer.MAX_VALUE) {
            downloaderBuilder.retryCount(builder.retryCount);
        }

        // Handed to the request's part-start hook; FinishCallback reacts when it succeeds.
        SettableFuture partFuture = SettableFuture.create();
        FutureUtils.addCallback(partFuture, new FinishCallback(this));
        downloaderBuilder.onPartStart(partFuture);

        return downloaderBuilder.build();
    }

    private void notifyProgress(double progress) {
        // Once the result future is done or cancelled, late progress values are dropped.
        if (getResult().isCancelled() || getResult().isDone()) return;
        for (ProgressListener listener : copyListeners()) {
            listener.onProgress(progress);
        }
    }

    /**
     * Waits up to 100 ms on the request future. If it completes in time, progress is exactly 1.0;
     * otherwise the current average is read. The wait also paces the polling loop. Any other
     * failure, including the download's own, is rethrown unchecked and ends the loop in download.
     */
    private double awaitProgress() {
        try {
            future.get(100, TimeUnit.MILLISECONDS);
            return 1.0;
        } catch (TimeoutException e) {
            return request.averageProgress();
        } catch (Throwable e) {
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    private List<ProgressListener> copyListeners() {
        synchronized (this) {
            return new ArrayList<>(progressListeners);
        }
    }

    @Override
    protected Object execute() {
        final File result = download();
        return result;
    }

    protected File download() {

        try {
            // Stops before any work if the task was cancelled or paused while it was queued.
            checkState();

            if (future == null) {
                future = request.start();
            } else {
                DownloadExecutors.submitTasks(pendingRunnables);
            }

            // Initial read, so an already finished request can skip the loop.
            progress = request.averageProgress();

            // Exits only on exactly 1.0, which awaitProgress returns once the future completes.
            // Each pass waits at most about 100 ms and then checks for pause or cancel.
            while (progress != 1.0) {
                progress = awaitProgress();

                notifyProgress(progress);

                checkState();
            }

            // The future has already completed here, so get does not block.
            MultiPartTaskManager.DownloadResult result = future.get();

            callback.onSuccess(result);

            File file =  result.file;
            callback.onPause();
            return file;
        } catch (PausedException e) {
            callback.onFinish();
            // The parts are removed from the executors so the next run can resubmit them through
            // pendingRunnables rather than calling request.start again.
            pendingRunnables = DownloadExecutors.takeTasks(getResult());
            throw ExceptionUtils.asRuntimeException(e);
        } catch (CancelledException cancel) {
            callback.onFinish();
            // Cancels the underlying request, with interruption, only if it was started.
            if (future != null) future.cancel(true);
            throw ExceptionUtils.asRuntimeException(cancel);
        } catch (Throwable error) {
            // When the cause is a DownloadException, the result it carries goes to onSuccess
            // before onError reports the error.
            Throwable cause = error.getCause();
            if(cause instanceof MultiPartTaskManager.DownloadException) {
                MultiPartTaskManager.DownloadException downloadException = (MultiPartTaskManager.DownloadException) cause;

                callback.onSuccess(downloadException.result);
            }

            callback.onError(error);
            throw ExceptionUtils.asRuntimeException(error);
        }
    }

    public void addListener(ProgressListener listener) {
        synchronized (this) {
            progressListeners.add(listener);
        }
    }

    public double getProgress() {
        return progress;
    }

    /**
     * Subclasses must define equality; UniqueKey, for example, equals only itself.
     */
    public abstract static class Key {

        @Override
        public abstract boolean equals(Object obj);
    }

    private DownloadTask(Builder builder) {
        super(builder.priority);
        file = builder.file;
        key = builder.key;
        request = createRequest(builder);
        callback = builder.callback;

        // onStart fires as soon as the task is built, before it is queued or run.
        callback.onStart();
    }

    @Override
    public ListenableFuture getResult() {
        return super.getResult();
    }

    /**
     * uri and file are required. fileSize defaults to 0 and retryCount to Integer.MAX_VALUE, and
     * createRequest forwards neither value at those defaults.
     */
    public static final class Builder {
        private final URI uri;

        private final File file;

        private int fileSize;

        private int retryCount = Integer.MAX_VALUE;

        private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;

        private Key key = CacheKeys.defaultKey;

        private TaskListener callback = TaskListener.NO_OP;

        public Builder(URI uri, File file) {
            this.uri = Preconditions.checkNotNull(uri, "uri can't be null");
            this.file = Preconditions.checkNotNull(file, "file can't be null");
        }

        public Builder setFileSize(int fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public Builder setPriority(NetworkTaskManager.Priority priority) {
            this.priority = Preconditions.checkNotNull(priority, "priority can't be null");
            return this;
        }

        public Builder setKey(Key key) {
            this.key = Preconditions.checkNotNull(key, "key can't be null");
            return this;
        }

        public Builder setCallback(TaskListener callback) {
            this.callback = callback;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
