/*
 * Shared download logic for sku zip files. isReady accepts the downloaded file only if it exists
 * and its checksum matches getFileName(), and deletes it otherwise. prepare extracts the file into
 * a temp folder. Unless in temp-file mode, it then moves or copies that content into the final
 * folder. Subclasses choose the download type and the checksum.
 */
package app.sku;

import app.prefs.ExceptionUtils;
import app.prefs.FileUtils;
import app.prefs.Logger;

import download2.ZipExtractor;

import java.io.File;
import java.io.IOException;

abstract class SkuDownloadFileHandler implements SkuFileHandler {

    final SkuDownloadUtils.SkuDownloadTask descriptor;
    /**
     * When true, extracted content stays in the temp folder and getPath points there.
     */
    private final boolean useTempFile;

    SkuDownloadFileHandler(SkuDownloadUtils.SkuDownloadTask descriptor, boolean useTempFile) {
        this.descriptor = descriptor;
        this.useTempFile = useTempFile;
    }

    private String getTempPath() {
        return SkuDownloadUtils.getDownloadDir(descriptor) + "_temp";
    }

    public String getPath() {
        if (useTempFile) {
            return getTempPath();
        }
        return SkuDownloadUtils.getDownloadDir(descriptor);
    }

    /**
     * An MD5 mismatch is thrown inside the try so that the catch deletes the file; any other
     * failure in the try also deletes the file and reports it as not ready.
     */
    @Override
    public boolean isReady() {
        File downloadFile = getFile();
        try {
            if (downloadFile.exists()) {
                boolean isValidMD5 = SkuDownloadUtils.checksumMatches(getFileName(), downloadFile);
                Logger.info("SkuDownloadFileHandlers", "[isFileReady] downloadFile=" + downloadFile + ", isFileExisting=true, isValidMD5=" + isValidMD5);
                if (!isValidMD5) {
                    throw new RuntimeException("MD5 check failed");
                }
                return true;
            }
            Logger.info("SkuDownloadFileHandlers", "[isFileReady] downloadFile=" + downloadFile + ", isFileExisting=false");
            return false;
        } catch (Throwable throwable) {
            FileUtils.deleteRecursive(downloadFile);
            return false;
        }
    }

    File getFile() {
        return new File(SkuDownloadUtils.getFileName(descriptor));
    }

    /**
     * Unzips into the temp folder first. If the final folder is missing, the temp folder is
     * renamed into place; otherwise its content is copied over the final folder. Failures are
     * rethrown unchecked.
     */
    @Override
    public void prepare(boolean deleteDownload) {
        File baseFolder = new File(getPath());
        File tempFolder = new File(getTempPath());
        File downloadFile = getFile();

        try {
            ZipExtractor.unzipFile(downloadFile, tempFolder);
            if (!useTempFile) {
                if (!baseFolder.exists()) {
                    if (!tempFolder.renameTo(baseFolder)) {
                        throw new IOException("Can't rename src=\"" + tempFolder + "\" to dst=\"" + baseFolder + "\"");
                    }
                } else {
                    FileUtils.copy(tempFolder, baseFolder);
                }
            }
        } catch (Throwable t) {
            throw ExceptionUtils.asRuntimeException(t);
        } finally {
            // In temp-file mode the temp folder is the result, so it is kept; the zip is removed
            // when asked, even after a failure.
            if (!useTempFile) {
                FileUtils.deleteRecursive(tempFolder);
            }
            if (deleteDownload) {
                FileUtils.deleteRecursive(downloadFile);
            }
        }
    }

}
