/*
 * Guava Function that unwraps a Pair2.ResultHolder into the File returned by its getFile.
 */
package app.download;

import java.io.File;

import app.download2.Pair2;
import com.google.common.base.Function;

final class ImageFileMapper implements Function<Pair2.ResultHolder, File> {

  @Override
  public File apply(Pair2.ResultHolder holder) {
    return holder.getFile();
  }
}
