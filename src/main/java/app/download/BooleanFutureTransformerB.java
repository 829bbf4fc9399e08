/*
 * Guava AsyncFunction that forwards each incoming TemplateBundle.Bundle, together with the
 * captured handle and the recycleBitmaps flag, to the static DownloadMakeupHandle.onBundleLoaded
 * and returns the future it produces as the next step.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class BooleanFutureTransformerB implements AsyncFunction {

  private final MakeupDownloader.DownloadMakeupHandle handle;
  private final boolean recycleBitmaps;

  private BooleanFutureTransformerB(MakeupDownloader.DownloadMakeupHandle handle, boolean recycleBitmaps) {
    this.handle = handle;
    this.recycleBitmaps = recycleBitmaps;
  }

  public static AsyncFunction create(MakeupDownloader.DownloadMakeupHandle handle, boolean recycleBitmaps) {
    return new BooleanFutureTransformerB(handle, recycleBitmaps);
  }

  @Override
  public ListenableFuture apply(Object obj) {
    // A non-null input that is not a Bundle fails here with a ClassCastException before
    // onBundleLoaded runs.
    return MakeupDownloader.DownloadMakeupHandle.onBundleLoaded(handle, recycleBitmaps, (TemplateBundle.Bundle) obj);
  }
}
