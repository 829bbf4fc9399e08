/*
 * Function for Futures.transform that unzips the given zip file into the target folder and returns
 * that folder.
 */
package download2;

import com.google.common.base.Function;

import java.io.File;

final class FileCopier implements Function<File, File> {

  final File target;

  FileCopier(File target) {
    this.target = target;
  }

  @Override
  public File apply(File input) {
    System.nanoTime();

    ZipExtractor.unzipFile(input, target);

    return target;
  }
}
