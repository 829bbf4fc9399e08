package download2;

import app.io.AtomicFileOutputStream;
import hashing.CrcAlgorithms;
import streams.Checksums;

import java.io.File;
import java.util.zip.ZipException;

/**
 * Recomputes the CRC32 of the written file and compares it with the CRC from the zip entry.
 */
final class CrcVerifier implements AtomicFileOutputStream.RenameListener {

  final long expectedCrc;

  CrcVerifier(long expectedCrc) {
    this.expectedCrc = expectedCrc;
  }

  /**
   * A mismatch surfaces as a ZipException from the commit of the output stream.
   */
  @Override
  public void onFileCommitted(File targetFile) throws ZipException {
    long actualCrc = Checksums.compute(targetFile, CrcAlgorithms.crc32()).getValue();
    if (actualCrc != (int) expectedCrc) {
      throw new ZipException("CRC mismatch. The disk is bad.");
    }
  }
}
