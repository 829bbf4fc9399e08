package fileio;

import com.google.common.hash.HashCode;
import com.google.common.hash.HashFunction;
import com.google.common.io.Files;

import app.prefs.ExceptionUtils;

import java.io.File;
import java.io.IOException;

/**
 * The hash of a file's contents; a read failure is thrown as it is, undeclared.
 */
public final class FileHashes {

    private FileHashes() {
    }

    public static HashCode hash(File file, HashFunction function) {
        try {
            return Files.asByteSource(file).hash(function);
        } catch (IOException e) {
            throw ExceptionUtils.asRuntimeException(e);
        }
    }
}
