/*
 * Guava Function that maps a File synchronously, casting the input and returning the result of
 * DownloadMakeupHandle.mapTemplateFile for the captured handle and that file.
 */
package app.download;

import java.io.File;

import com.google.common.base.Function;

final class FileTemplateMapper implements Function {

  private final MakeupDownloader.DownloadMakeupHandle handle;

  private FileTemplateMapper(MakeupDownloader.DownloadMakeupHandle handle) {
    this.handle = handle;
  }

  public static Function create(MakeupDownloader.DownloadMakeupHandle handle) {
    return new FileTemplateMapper(handle);
  }

  @Override
  public Object apply(Object obj) {
    return MakeupDownloader.DownloadMakeupHandle.mapTemplateFile(handle, (File) obj);
  }
}
