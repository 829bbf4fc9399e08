/*
 * RxJava Function that captures a cancelable, a priority and a request id, and for each
 * ImageDownloader.ImageDownloadTask it receives calls ImageDownloader.downloadImage with all four,
 * returning that call's result unchanged.
 */
package app.download;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import app.download2.NetworkTaskManager;
import io.reactivex.functions.Function;

final class ComponentCallMapper implements Function {

  private final DownloadCancelable cancelable;
  private final NetworkTaskManager.Priority priority;
  private final int requestId;

  private ComponentCallMapper(DownloadCancelable cancelable, NetworkTaskManager.Priority priority, int requestId) {
    this.cancelable = cancelable;
    this.priority = priority;
    this.requestId = requestId;
  }

  public static Function create(
      DownloadCancelable cancelable, NetworkTaskManager.Priority priority, int requestId) {
    return new ComponentCallMapper(cancelable, priority, requestId);
  }

  @Override
  public Object apply(Object obj) {
    // The captured values are reused for every task, so all tasks mapped by one instance share one
    // cancelable, priority and request id.
    return ImageDownloader.downloadImage(
        cancelable, priority, requestId, (ImageDownloader.ImageDownloadTask) obj);
  }
}
