package app.download;

import util.function.IoConsumer;

/**
 * Passes each string key to DownloadMakeupHandle.processKey together with the handle captured at
 * creation.
 */
final class StringResultConsumer implements IoConsumer {

  private final MakeupDownloader.DownloadMakeupHandle handle;

  private StringResultConsumer(MakeupDownloader.DownloadMakeupHandle handle) {
    this.handle = handle;
  }

  public static IoConsumer create(MakeupDownloader.DownloadMakeupHandle handle) {
    return new StringResultConsumer(handle);
  }

  @Override
  public void accept(Object obj) {
    MakeupDownloader.DownloadMakeupHandle.processKey(handle, (String) obj);
  }
}
