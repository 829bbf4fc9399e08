/*
 * Watches a download future and cancels the paired Downloader only when the failure came from
 * cancelling that future; other failures and every success are ignored.
 */
package app.download;

import app.download2.Downloader;
import app.download2.Pair2;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;

final class DownloadFutureCallback implements FutureCallback<Pair2.ResultHolder> {
  final ListenableFuture future;
  final Downloader downloader;

  DownloadFutureCallback(ListenableFuture future, Downloader downloader) {
    this.future = future;
    this.downloader = downloader;
  }

  @Override
  public void onFailure(Throwable th) {
    // A cancelled future arrives here as a failure, so isCancelled tells cancellation apart from
    // real errors.
    if (future.isCancelled()) {
      downloader.cancel();
    }
  }

  @Override
  public void onSuccess(Pair2.ResultHolder resultHolder) {}
}
