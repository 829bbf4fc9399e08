/*
 * Writes one zip entry to a file through an AtomicFileOutputStream, attaching a ChecksumVerifier
 * when the entry's CRC is known. markSuccessful is reached only if opening and copying finish
 * without throwing, and the finally block closes both streams either way.
 */
package app.zip;

import app.io.AtomicFileOutputStream;
import app.io.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class ZipEntryExtractor {
    public static void extractEntry(ZipFile zip, String entryName, File file) throws IOException {
        UnzipEntryStream in = null;
        AtomicFileOutputStream out = null;
        try {
            in = UnzipEntryStream.open(zip, entryName);
            out = new AtomicFileOutputStream(file);
            final long expectedCrc = in.getCrc();
            if (expectedCrc != -1) {
                out.setListener(new ChecksumVerifier(expectedCrc));
            }
            IoUtils.copyStream(in, out, false);
            out.markSuccessful();
        } finally {
            IoUtils.closeQuietly(in);
            if (out != null) {
                out.close();
            }
        }
    }
}
