/*
 * Guava AsyncFunction identical in behaviour to PatternFutureTransformer: it casts each input to
 * TemplateBundle.Bundle and returns the future from the captured handle's verifyComponents,
 * letting that future's outcome decide whether the chain continues.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class TemplateFutureTransformer implements AsyncFunction {

  private final MakeupDownloader.DownloadMakeupHandle handle;

  private TemplateFutureTransformer(MakeupDownloader.DownloadMakeupHandle handle) {
    this.handle = handle;
  }

  public static AsyncFunction create(MakeupDownloader.DownloadMakeupHandle handle) {
    return new TemplateFutureTransformer(handle);
  }

  @Override
  public ListenableFuture apply(Object obj) {
    return handle.verifyComponents((TemplateBundle.Bundle) obj);
  }
}
