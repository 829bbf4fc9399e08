/*
 * RxJava Function that resolves each String key by calling DownloadMakeupHandle.resolveImage with
 * the captured handle, the captured image source and the key; every key mapped by one instance
 * uses the same source.
 */
package app.download;

import com.renvivel.perfectlib.Configuration;
import io.reactivex.functions.Function;

final class ImageSourceMapper implements Function {

  private final MakeupDownloader.DownloadMakeupHandle handle;
  private final Configuration.ImageSource imageSource;

  private ImageSourceMapper(MakeupDownloader.DownloadMakeupHandle handle, Configuration.ImageSource imageSource) {
    this.handle = handle;
    this.imageSource = imageSource;
  }

  public static Function create(MakeupDownloader.DownloadMakeupHandle handle, Configuration.ImageSource imageSource) {
    return new ImageSourceMapper(handle, imageSource);
  }

  @Override
  public Object apply(Object obj) {
    return MakeupDownloader.DownloadMakeupHandle.resolveImage(handle, imageSource, (String) obj);
  }
}
