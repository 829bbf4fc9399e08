package app.download;

import app.concurrent.Async;
import java.io.File;

/**
 * Clears the owner's progress state whether the future succeeds or fails.
 */
class ZipCleanupCallback extends Async.LoggingFutureCallback<File> {
  final MakeupDownloader.DownloadMakeupHandle owner;

  ZipCleanupCallback(MakeupDownloader.DownloadMakeupHandle owner) {
    this.owner = owner;
  }

  @Override
  public void onFinally() {
    owner.progress.cleanup();
  }
}
