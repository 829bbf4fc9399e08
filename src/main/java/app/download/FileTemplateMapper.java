package app.download;

import java.io.File;

import util.base.Mapper;

/**
 * Maps a downloaded template File through DownloadMakeupHandle.mapTemplateFile, using the handle
 * captured at creation.
 */
final class FileTemplateMapper implements Mapper {

  private final MakeupDownloader.DownloadMakeupHandle handle;

  private FileTemplateMapper(MakeupDownloader.DownloadMakeupHandle handle) {
    this.handle = handle;
  }

  public static Mapper create(MakeupDownloader.DownloadMakeupHandle handle) {
    return new FileTemplateMapper(handle);
  }

  @Override
  public Object apply(Object obj) {
    return MakeupDownloader.DownloadMakeupHandle.mapTemplateFile(handle, (File) obj);
  }
}
