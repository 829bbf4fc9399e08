/*
 * Holds shared DownloadTask.Key values: one defaultKey instance created at class load, and
 * StringKey, whose instances are equal whenever their wrapped strings are equal, so keys built
 * from the same text match in hash-based lookups.
 */
package app.download2;

import com.google.common.base.Preconditions;

public final class CacheKeys {
    public static final DownloadTask.Key defaultKey = new UniqueKey();

    /**
     * The retry count that leaves a download task at its own default (DownloadRequestBuilder
     * treats Integer.MAX_VALUE as unset).
     */
    public static int defaultTimeout() {
        return Integer.MAX_VALUE;
    }

    public static class StringKey extends DownloadTask.Key {
        private final String key;

        StringKey(final String key) {
            // checkNotNull throws NullPointerException on a null string, so equals and hashCode
            // never dereference null.
            this.key = Preconditions.checkNotNull(key);
        }

        public static DownloadTask.Key of(final String key) {
            return new StringKey(key);
        }

        @Override
        public boolean equals(final Object obj) {
            return obj instanceof StringKey
                    && key.equals(((StringKey) obj).key);
        }

        @Override
        public int hashCode() {
            return key.hashCode();
        }
    }
}
