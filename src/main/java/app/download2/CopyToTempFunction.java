/*
 * Post-processes a downloaded archive in a Guava Function step. When the owning FileDownloader has
 * a temporary target, it unzips the input, deletes the archive and returns the extracted
 * directory; otherwise it passes the input through.
 */
package app.download2;

import com.google.common.base.Function;
import java.io.File;
import app.prefs.FileUtils;
import download2.ZipExtractor;

/**
 * Reads and writes FileDownloader state directly, so it has to run on the instance it was built
 * for.
 */
class CopyToTempFunction implements Function<File, File> {

    final FileDownloader owner;

    CopyToTempFunction(FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public File apply(File input) {
        // Both conditions must hold. If either is null, the input is returned untouched.
        if (owner.tempTargetFile != null && input != null) {
            // Builds the path as "<parent of input>/tmp/<key2>", so input /d/x.zip with key2 7
            // extracts to /d/tmp/7. It is stored on the owner so that TempFileCleanupCallback can
            // delete it later.
            owner.tempFile = new File(input.getParent() + "/tmp/" + String.valueOf(owner.key2));
            ZipExtractor.unzipFile(input, owner.tempFile);
            // The archive is removed only after unzipFile returns. If extraction throws, the
            // archive is left where it is.
            FileUtils.deleteRecursive(input);
            return owner.tempFile;
        }
        return input;
    }
}
