/*
 * Removes a key from HolderRegistry when a download's file future finishes, whether it succeeded
 * or failed.
 */
package app.download2;

import app.concurrent.LoggingFutureCallback;
import java.io.File;

/**
 * The success and failure bodies are empty, so removal in onFinally is the only effect.
 */
class HolderRemovalCallback extends LoggingFutureCallback<File> {

    final HolderRegistry registry;
    final DownloadTask.Key key;

    HolderRemovalCallback(HolderRegistry registry, DownloadTask.Key key) {
        this.registry = registry;
        this.key = key;
    }

    @Override
    public void onSuccess(File result) {

    }

    @Override
    public void onFailure(Throwable t) {

    }

    /**
     * The hook from LoggingFutureCallback where the key is dropped, so a finished downloader no
     * longer stays in the registry.
     */
    @Override
    public void onFinally() {
        registry.remove(key);
    }
}
