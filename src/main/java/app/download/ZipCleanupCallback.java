/*
 * Future callback whose onFinally hook runs cleanup on the owning download handle's progress
 * object. It overrides nothing else.
 */
package app.download;
import java.io.File;
import app.concurrent.LoggingFutureCallback;

class ZipCleanupCallback extends LoggingFutureCallback<File> {
  final MakeupDownloader.DownloadMakeupHandle owner;

  ZipCleanupCallback(MakeupDownloader.DownloadMakeupHandle owner) {
    this.owner = owner;
  }

  @Override
  public void onFinally() {
    owner.progress.cleanup();
  }
}
