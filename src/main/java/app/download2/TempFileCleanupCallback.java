/*
 * Deletes a FileDownloader's temporary files when its file future finishes. On failure it also
 * removes the target file.
 */
package app.download2;

import com.google.common.util.concurrent.FutureCallback;
import java.io.File;
import app.prefs.FileUtils;

class TempFileCleanupCallback implements FutureCallback<File> {

    final FileDownloader owner;

    TempFileCleanupCallback(FileDownloader owner) {
        this.owner = owner;
    }

    /**
     * On success only the scratch directory goes. The result and targetFile are kept.
     */
    @Override
    public void onSuccess(File result) {
        cleanupTempFile();
    }

    @Override
    public void onFailure(Throwable t) {
        //download failed
        FileUtils.deleteRecursive(owner.targetFile);
        //Clean download tmp dir
        cleanupTempFile();
    }

    /**
     * tempFile is set only when CopyToTempFunction ran an extraction. If it did not, nothing is
     * deleted.
     */
    private void cleanupTempFile() {
        if (owner.tempFile != null) {
            FileUtils.deleteRecursive(owner.tempFile);
        }
    }
}
