/*
 * Guava AsyncFunction that casts its input to TemplateBundle.Bundle and returns the future from
 * verifyComponents on the captured handle. TemplateFutureTransformer has identical behaviour, so
 * changing one does not change the other.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class PatternFutureTransformer implements AsyncFunction {

  private final MakeupDownloader.DownloadMakeupHandle handle;

  private PatternFutureTransformer(MakeupDownloader.DownloadMakeupHandle handle) {
    this.handle = handle;
  }

  public static AsyncFunction create(MakeupDownloader.DownloadMakeupHandle handle) {
    return new PatternFutureTransformer(handle);
  }

  @Override
  public ListenableFuture apply(Object obj) {
    return handle.verifyComponents((TemplateBundle.Bundle) obj);
  }
}
