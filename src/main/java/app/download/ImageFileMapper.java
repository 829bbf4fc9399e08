package app.download;

import java.io.File;

import app.download2.Pair2;
import util.base.Mapper;

/**
 * Takes the downloaded File out of a Pair2.ResultHolder. It is typed and has no shared instance.
 */
final class ImageFileMapper implements Mapper<Pair2.ResultHolder, File> {

  @Override
  public File apply(Pair2.ResultHolder holder) {
    return holder.getFile();
  }
}
