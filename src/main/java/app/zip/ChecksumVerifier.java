/*
 * Listener that ZipEntryExtractor attaches to an AtomicFileOutputStream; once the file is
 * committed it recomputes the file's CRC-32 and throws ZipException if it differs from the
 * entry's.
 */
package app.zip;

import java.io.File;
import java.util.zip.ZipException;

import com.google.common.hash.Hashing;

import fileio.FileHashes;

import app.io.AtomicFileOutputStream;

final class ChecksumVerifier implements AtomicFileOutputStream.RenameListener {
    final long expectedCrc;

    ChecksumVerifier(long expectedCrc) {
        this.expectedCrc = expectedCrc;
    }

    @Override
    public void onFileCommitted(final File file) throws ZipException {
        final int actualCrc = FileHashes.hash(file, Hashing.crc32()).asInt();
        if (actualCrc != (int) expectedCrc) {
            throw new ZipException("CRC mismatch. The disk is bad.");
        }
    }
}
