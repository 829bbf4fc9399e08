/*
 * Immutable pair whose two parts must both be non-null, used in two fixed shapes: a key with a
 * progress value, and a key with a downloaded file. Because both constructors reject null, a
 * ResultHolder cannot exist without a file.
 */
package app.download2;

import java.io.File;

import com.google.common.base.Preconditions;

public class Pair2<K, V> {

    final K first;

    final V second;

    Pair2(K first, V second) {
        this.first = Preconditions.checkNotNull(first);
        this.second = Preconditions.checkNotNull(second);
    }

    public final K getFirst() {
        return this.first;
    }

    public final V getSecond() {
        return this.second;
    }

    public static class ImageResult extends Pair2<DownloadTask.Key, Double> {
        ImageResult(DownloadTask.Key first, Double second) {
            super(first, second);
        }

        public double getDoubleValue() {
            return second.doubleValue();
        }
    }

    public static class ResultHolder extends Pair2<DownloadTask.Key, File> {
        ResultHolder(DownloadTask.Key first, File second) {
            super(first, second);
        }

        public File getFile() {
            return second;
        }
    }
}
