/*
 * Immutable record of one downloaded image row: source url, local file path, a reference id, a
 * DownloadImageDao.Type and a file size. Instances come only from Builder, whose two sets of
 * setters write the same fields. toContentValues hands the record to DownloadImageDao.INSTANCE to
 * become a database row.
 */
package download;

import android.content.ContentValues;

public class DownloadImage {
    private final String url;
    private final String path;
    private final String referenceId;
    private final DownloadImageDao.Type type;
    private final long size;

    public static Builder builder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public DownloadImageDao.Type getType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    /**
     * The type must be set, because createContentValues reads getType().value and a null type
     * throws NullPointerException.
     */
    public ContentValues toContentValues() {
        return DownloadImageDao.INSTANCE.createContentValues(this);
    }

    /**
     * Copies the builder's current values; unset strings and type stay null and size stays 0, and
     * later builder changes do not reach this instance.
     */
    private DownloadImage(Builder builder) {
        url = builder.url;
        path = builder.path;
        referenceId = builder.referenceId;
        type = builder.type;
        size = builder.size;
    }

    public static final class Builder {
        private String url;
        private String path;
        private String referenceId;
        private DownloadImageDao.Type type;
        private long size;

        public Builder size(long size) {
            this.size = size;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder type(DownloadImageDao.Type type) {
            this.type = type;
            return this;
        }

        /**
         * Each call creates a new DownloadImage, so one builder can produce several records.
         */
        public DownloadImage build() {
            return new DownloadImage(this);
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder referenceId(String referenceId) {
            this.referenceId = referenceId;
            return this;
        }

        /*
         * The setters under the names SkuDataForProtocol builds its image rows with.
         */
        public Builder setUrl(String url) {
            return url(url);
        }

        public Builder setReferenceId(String referenceId) {
            return referenceId(referenceId);
        }

        public Builder setType(DownloadImageDao.Type type) {
            return type(type);
        }

        public Builder setFilePath(String path) {
            return path(path);
        }

        public Builder setFileSize(long size) {
            return size(size);
        }
    }
}
