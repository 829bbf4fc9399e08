/*
 * RxJava Function used with flatMap over the texture list in IdSystemDataLoader.apply: each
 * ThumbnailPalette becomes the Observable from IdSystemDataLoader.downloadTexture, using the
 * priority and cancelable captured once for the whole request.
 */
package app.download;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import app.download2.NetworkTaskManager;
import app.look.ThumbnailPalette;
import io.reactivex.functions.Function;

final class ImageComponentMapper implements Function {

  private final NetworkTaskManager.Priority priority;
  private final DownloadCancelable cancelable;

  private ImageComponentMapper(NetworkTaskManager.Priority priority, DownloadCancelable cancelable) {
    this.priority = priority;
    this.cancelable = cancelable;
  }

  public static Function create(NetworkTaskManager.Priority priority, DownloadCancelable cancelable) {
    return new ImageComponentMapper(priority, cancelable);
  }

  @Override
  public Object apply(Object obj) {
    return IdSystemDataLoader.downloadTexture(priority, cancelable, (ThumbnailPalette) obj);
  }
}
