/*
 * Guava AsyncFunction that routes each TemplateBundle.Bundle to the static
 * DownloadMakeupHandle.onBundle with the captured handle and returns the resulting future as the
 * next stage of the chain.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class TemplateFutureTransformerB implements AsyncFunction {

  private final MakeupDownloader.DownloadMakeupHandle handle;

  private TemplateFutureTransformerB(MakeupDownloader.DownloadMakeupHandle handle) {
    this.handle = handle;
  }

  public static AsyncFunction create(MakeupDownloader.DownloadMakeupHandle handle) {
    return new TemplateFutureTransformerB(handle);
  }

  @Override
  public ListenableFuture apply(Object obj) {
    return MakeupDownloader.DownloadMakeupHandle.onBundle(handle, (TemplateBundle.Bundle) obj);
  }
}
