/*
 * An async step that takes a downloaded File and returns the future from
 * DownloadMakeupHandle.processDownloadedFile, passing along the handle and the ChainableFuture
 * captured at creation. The input must be a File, and the returned ListenableFuture is the result
 * of this stage.
 */
package app.download;

import java.io.File;

import app.concurrent.ChainableFuture;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class FileFunction implements AsyncFunction {
    private final ChainableFuture request;
    private final MakeupDownloader.DownloadMakeupHandle owner;

    private FileFunction(MakeupDownloader.DownloadMakeupHandle handle, ChainableFuture future) {
        owner = handle;
        request = future;
    }

    public static AsyncFunction create(MakeupDownloader.DownloadMakeupHandle handle, ChainableFuture future) {
        return new FileFunction(handle, future);
    }

    @Override
    public ListenableFuture apply(Object obj) {
        return MakeupDownloader.DownloadMakeupHandle.processDownloadedFile(owner, request, (File) obj);
    }
}
