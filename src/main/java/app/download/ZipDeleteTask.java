/*
 * Future callback that deletes downloaded zip files: always on failure, and on success only when
 * the owner's allowCache flag is set.
 */
package app.download;
import app.prefs.FileUtils;
import app.prefs.Logger;
import java.io.File;
import app.concurrent.LoggingFutureCallback;

class ZipDeleteTask extends LoggingFutureCallback<File> {
  final MakeupDownloader.DownloadMakeupHandle owner;
  final File zipFile;

  ZipDeleteTask(MakeupDownloader.DownloadMakeupHandle owner, File zipFile) {
    this.owner = owner;
    this.zipFile = zipFile;
  }

  /**
   * Runs two deletions independently: first the file produced by the owner's download task, then
   * the zip given at construction. A failure in either is logged and does not stop the other.
   */
  private void deleteZipFiles() {
    if (owner.downloadTask != null) {
      try {
        // get waits for the download task's future; an exception from it is logged the same way as
        // a delete error.
        FileUtils.deleteRecursive(owner.downloadTask.getFuture().get());
      } catch (Throwable th) {
        Logger.error("DownloadMakeupHandle", "delete zip file failed", th);
      }
    }
    File file = zipFile;
    if (file != null) {
      try {
        FileUtils.deleteRecursive(file);
      } catch (Throwable th2) {
        Logger.error("DownloadMakeupHandle", "delete zip file failed", th2);
      }
    }
  }

  @Override
  public void onSuccess(File file) {
    if (owner.allowCache) {
      deleteZipFiles();
    }
  }

  @Override
  public void onFailure(Throwable th) {
    deleteZipFiles();
  }
}
