/*
 * Guava AsyncFunction that turns a File into the next asynchronous step by calling
 * parseTemplateFile on the captured download handle, returning that future directly so its success
 * or failure drives the chain.
 */
package app.download;

import java.io.File;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

final class FileFutureTransformer implements AsyncFunction {

  private final MakeupDownloader.DownloadMakeupHandle handle;

  private FileFutureTransformer(MakeupDownloader.DownloadMakeupHandle handle) {
    this.handle = handle;
  }

  public static AsyncFunction create(MakeupDownloader.DownloadMakeupHandle handle) {
    return new FileFutureTransformer(handle);
  }

  @Override
  public ListenableFuture apply(Object obj) {
    return handle.parseTemplateFile((File) obj);
  }
}
