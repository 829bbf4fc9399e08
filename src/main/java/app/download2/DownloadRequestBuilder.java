/*
 * Collects download settings for FileDownloader, whose constructor reads these package-visible
 * fields directly. build starts the download at once. Defaults are a timeout of Integer.MAX_VALUE,
 * NORMAL priority, the default cache key and a no-op callback. uri must be set before build, or
 * the FileDownloader constructor throws NullPointerException.
 */
package app.download2;

import com.google.common.base.Preconditions;

import java.io.File;
import java.net.URI;

public final class DownloadRequestBuilder {
    int bufferSize;

    /**
     * Integer.MAX_VALUE means unset: FileDownloader forwards the value only when it differs.
     */
    int timeout = Integer.MAX_VALUE;

    URI uri;

    File file;

    File tempFile;

    NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;

    DownloadTask.Key key = CacheKeys.defaultKey;

    TaskListener callback = TaskListener.NO_OP;

    private boolean cacheEnabled;

    /**
     * Each call creates and starts a new downloader without changing the builder, so the same
     * settings can be built again.
     */
    public Downloader build(NetworkTaskManager taskManager) {
        FileDownloader downloader = new FileDownloader(this);
        downloader.start(taskManager);

        if (cacheEnabled) {
            HolderRegistry.INSTANCE.register(key, downloader);
        }

        return downloader;
    }

    public DownloadRequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public DownloadRequestBuilder setFile(File file) {
        this.file = Preconditions.checkNotNull(file);
        return this;
    }

    public DownloadRequestBuilder setUri(URI uri) {
        this.uri = Preconditions.checkNotNull(uri);
        return this;
    }

    public DownloadRequestBuilder setPriority(NetworkTaskManager.Priority priority) {
        this.priority = Preconditions.checkNotNull(priority, "priority can't be null");
        return this;
    }

    public DownloadRequestBuilder setCallback(TaskListener callback) {
        this.callback = callback;
        return this;
    }

    public DownloadRequestBuilder setTempFile(File tempFile) {
        this.tempFile = Preconditions.checkNotNull(tempFile);
        return this;
    }
}
