/*
 * Carries out a download described by a DownloadRequestBuilder. start submits a DownloadTask to
 * the task manager and settles the inherited file future with a chain: CopyToTempFunction runs on
 * the task's file, MoveFilesFunction runs next, and TempFileCleanupCallback is attached at the
 * end. getFile returns the temp file when one was given, and the target file otherwise. Progress
 * comes from the current task and is 0.0 before start.
 */
package app.download2;

import app.concurrent.ChainableFuture;
import app.thread.ThreadMode;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.base.Preconditions;

import java.io.File;
import java.net.URI;

final class FileDownloader extends AbstractDownloader {
    private final TaskListener callback;

    private final int bufferSize;

    private final int timeout;

    private final URI uri;

    final File tempTargetFile;

    final File targetFile;

    final DownloadTask.Key key2;

    private final NetworkTaskManager.Priority priority;

    /**
     * Volatile because getProgress may read it on other threads while start assigns it.
     */
    private volatile DownloadTask fileTask;

    private ListenableFuture<File> submitTask(NetworkTaskManager taskManager) {
        DownloadTask.Builder builder = new DownloadTask.Builder(this.uri, this.targetFile).setPriority(this.priority).setFileSize(this.bufferSize).setKey(this.key2).setCallback(this.callback);

        // The builder's timeout is forwarded as the task's retry count only when it was set.
        if(this.timeout != Integer.MAX_VALUE) {
            builder.setRetryCount(this.timeout);
        }

        this.fileTask = builder.build();
        // Registered before the task is handed to the manager, so the downloader sees all of the
        // task's progress notifications.
        this.fileTask.addListener(new ProgressForwarder(this));

        return taskManager.downloadFile(this.fileTask);
    }

    @Override
    public double getProgress() {
        return this.fileTask != null ? this.fileTask.getProgress() : 0.0D;
    }

    public void start(NetworkTaskManager taskManager) {
       // Cancelling the file future also cancels this chain, through Guava's setFuture
       // propagation. A second start call would submit another task, but setFuture would not
       // replace the first chain.
       getFileFuture().setFuture(ChainableFuture.of(this.submitTask(taskManager)).transformAsync(new CopyToTempFunction(this)).transformAsync(new MoveFilesFunction(this)).addCallback(new TempFileCleanupCallback(this), ThreadMode.ANY));
    }

    File tempFile;

    FileDownloader(DownloadRequestBuilder builder) {
        super(builder.key, builder.tempFile == null ? builder.file : builder.tempFile);
        this.uri = Preconditions.checkNotNull(builder.uri);
        this.targetFile = builder.file;
        this.tempTargetFile = builder.tempFile;
        this.bufferSize = builder.bufferSize;
        this.timeout = builder.timeout;
        this.priority = builder.priority;
        this.key2 = builder.key;
        this.callback = builder.callback;
    }
}
