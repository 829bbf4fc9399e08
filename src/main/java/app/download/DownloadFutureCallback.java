package app.download;

import app.download2.Events.Downloader;
import app.download2.Events.Pair2;
import com.renvivel.thirdparty.com.google.common.util.concurrent.FutureCallback;
import com.renvivel.thirdparty.com.google.common.util.concurrent.d0_2;

/**
 * Only a cancelled future reaches the downloader here; other failures and every success are
 * ignored.
 */
final class DownloadFutureCallback implements FutureCallback<Pair2.ResultHolder> {
  final d0_2 future;
  final Downloader downloader;

  DownloadFutureCallback(d0_2 future, Downloader downloader) {
    this.future = future;
    this.downloader = downloader;
  }

  @Override
  public void onFailure(Throwable th) {
    // The check is on the future given at construction, not on the failure itself.
    if (future.isCancelled()) {
      downloader.isActive();
    }
  }

  @Override
  public void onSuccess(Pair2.ResultHolder resultHolder) {}
}
