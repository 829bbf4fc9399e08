/*
 * Verifies an extracted file after AtomicFileOutputStream reports it committed. The whole file is
 * hashed with CRC-32, and any read failure or mismatch is raised as a ZipException, with the
 * IOException kept as its cause.
 */
package download2;

import app.io.AtomicFileOutputStream;
import com.google.common.hash.Hashing;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

final class CrcVerifier implements AtomicFileOutputStream.RenameListener {

  final long expectedCrc;

  CrcVerifier(long expectedCrc) {
    this.expectedCrc = expectedCrc;
  }

  @Override
  public void onFileCommitted(File targetFile) throws ZipException {
    // The CRC as a signed int, like the zip entry's CRC cast below (padToLong would be unsigned).
    final long actualCrc;
    try {
      actualCrc = Files.asByteSource(targetFile).hash(Hashing.crc32()).asInt();
    } catch (IOException e) {
      final ZipException zipException = new ZipException("Can't read " + targetFile + ": " + e);
      zipException.initCause(e);
      throw zipException;
    }
    // Only the low 32 bits of expectedCrc count; for example, 0xFFFFFFFFL becomes -1 and matches a
    // hash whose asInt() is -1.
    if (actualCrc != (int) expectedCrc) {
      throw new ZipException("CRC mismatch. The disk is bad.");
    }
  }
}
