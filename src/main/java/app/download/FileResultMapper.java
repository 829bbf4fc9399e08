package app.download;

import app.download2.Pair2;
import com.google.common.base.Function;

import java.io.File;

/**
 * Maps a finished download to its file; ImageDownloader.countFiltered applies it to each result.
 */
final class FileResultMapper implements Function<Object, File> {
    @Override
    public File apply(Object result) {
        return ((Pair2.ResultHolder) result).getFile();
    }
}
