/*
 * Adapts a download handle and a flag into a Guava AsyncFunction: each value passed to apply is
 * cast to TemplateBundle.Bundle and handed, with both captured values, to the handle's static
 * loadBundle, whose future becomes the next stage of the chain.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class BooleanFutureTransformer implements AsyncFunction {

  private final MakeupDownloader.DownloadMakeupHandle handle;
  private final boolean flag;

  private BooleanFutureTransformer(MakeupDownloader.DownloadMakeupHandle handle, boolean flag) {
    this.handle = handle;
    this.flag = flag;
  }

  public static AsyncFunction create(MakeupDownloader.DownloadMakeupHandle handle, boolean flag) {
    return new BooleanFutureTransformer(handle, flag);
  }

  @Override
  public ListenableFuture apply(Object obj) {
    return MakeupDownloader.DownloadMakeupHandle.loadBundle(handle, flag, (TemplateBundle.Bundle) obj);
  }
}
