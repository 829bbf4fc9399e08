/*
 * RxJava Consumer that hands each String it receives, with the captured download handle, to
 * DownloadMakeupHandle.processKey; it returns nothing, so any effect lives in processKey.
 */
package app.download;

import io.reactivex.functions.Consumer;

final class StringResultConsumer implements Consumer {

  private final MakeupDownloader.DownloadMakeupHandle handle;

  private StringResultConsumer(MakeupDownloader.DownloadMakeupHandle handle) {
    this.handle = handle;
  }

  public static Consumer create(MakeupDownloader.DownloadMakeupHandle handle) {
    return new StringResultConsumer(handle);
  }

  @Override
  public void accept(Object obj) {
    MakeupDownloader.DownloadMakeupHandle.processKey(handle, (String) obj);
  }
}
