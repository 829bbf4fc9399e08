/*
 * Streams one named entry of a ZipFile and checks its CRC-32 when the entry declares one. The
 * constructor looks up the entry and, unless its CRC is -1, wraps the raw stream in a
 * CheckedInputStream; every read passes its result through checkCrc. create picks either the plain
 * stream or OwningZipEntryStream, whose close also closes the ZipFile.
 */
package app.zip;

import app.io.IoUtils;

import com.google.common.base.Preconditions;

import app.prefs.ExceptionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class UnzipEntryStream extends InputStream {
    protected InputStream stream;
    private final String entryName;
    private final long crc;

    private int checkCrc(int result) throws ZipException {
        // The comparison runs only when a read returns end of stream, so a reader that stops early
        // never sees a mismatch; the cast holds because stream is a CheckedInputStream whenever
        // crc is not -1.
        if (result < 0 && crc != -1 && crc != ((CheckedInputStream) stream).getChecksum().getValue()) {
            throw new ZipException("CRC mismatch. " + this);
        }
        return result;
    }

    public static UnzipEntryStream open(ZipFile zipFile, String entryName) {
        return create(zipFile, entryName, false);
    }

    public static UnzipEntryStream create(ZipFile zip, String entryName, boolean autoCloseParent) {
        return autoCloseParent ? new OwningZipEntryStream(zip, entryName) : new UnzipEntryStream(zip, entryName);
    }

    public long getCrc() {
        return crc;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            IoUtils.closeQuietly(stream);
            // Nulling stream makes repeated close calls do nothing; a read after close throws
            // NullPointerException.
            stream = null;
        }
    }

    @Override
    public int read() throws IOException {
        int result = stream.read();
        return checkCrc(result);
    }

    @Override
    public String toString() {
        // Prints the CRC as eight uppercase hex digits: 255 becomes 000000FF and -1 becomes
        // FFFFFFFF.
        return "UnzipEntryStream [entryName='" + entryName + "', crc32=" + String.format(Locale.US, "%08X", (int) crc) + "]";
    }

    private static class OwningZipEntryStream extends UnzipEntryStream {
        private final ZipFile zipFile;

        @Override
        public void close() throws IOException {
            if (stream != null) {
                IoUtils.closeQuietly(stream);
                stream = null;
                // Inside the null check, so only the first close reaches the ZipFile, and its
                // IOException is not swallowed.
                zipFile.close();
            }
        }

        private OwningZipEntryStream(ZipFile zip, String entryName) {
            super(zip, entryName);
            zipFile = zip;
        }
    }

    /**
     * The checked ZipException escapes unwrapped without a throws clause, so open and create
     * declare no IOException.
     */
    private UnzipEntryStream(ZipFile zip, String entryName) {
        try {
        final ZipEntry ze = zip.getEntry(entryName);
        if (ze == null) {
            throw new ZipException(entryName + " entry does not exist.");
        }

        final InputStream rawStream = Preconditions.checkNotNull(zip.getInputStream(ze), "FATAL: zip.getInputStream(entry) == null.");
        this.entryName = entryName;
        crc = ze.getCrc();
        // ZipEntry.getCrc returns -1 for an unknown CRC; such entries are read unchecked.
        stream = crc != -1 ? new CheckedInputStream(rawStream, new CRC32()) : rawStream;
        } catch (IOException e) {
            throw ExceptionUtils.asRuntimeException(e);
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        final int result = stream.read(buffer);
        return checkCrc(result);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        final int result = stream.read(buffer, byteOffset, byteCount);
        return checkCrc(result);
    }
}
