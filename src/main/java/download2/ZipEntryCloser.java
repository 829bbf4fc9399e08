/*
 * Lets the current entry of a ZipInputStream be closed through Closeable helpers; close() ends
 * only that entry and leaves the stream open.
 */
package download2;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipInputStream;

final class ZipEntryCloser implements Closeable {

  final ZipInputStream zipStream;

  ZipEntryCloser(ZipInputStream zipStream) {
    this.zipStream = zipStream;
  }

  @Override
  public void close() throws IOException {
    zipStream.closeEntry();
  }
}
