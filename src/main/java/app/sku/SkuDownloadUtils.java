/*
 * Static helpers for sku downloads. A factory turns a sku and a DownloadType into a
 * DownloadRequest whose cache key and URL depend on the type. Path helpers resolve where files
 * land, and an MD5 check compares a downloaded file with an expected checksum. Each request uses
 * the "sku" directory name and the sku id as its id.
 */
package app.sku;

import android.text.TextUtils;

import app.endpoints.DownloadPaths;
import app.prefs.Logger;
import app.thread.ThreadFactoryBuilder;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;

import java.io.File;
import java.util.concurrent.Executors;

import com.google.common.hash.Hashing;
import com.google.common.io.Files;
import download.DownloadRequest;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

public final class SkuDownloadUtils {
    /**
     * Single-threaded scheduler, so work scheduled on it runs one task at a time, in submission
     * order.
     */
    private static final Scheduler executor = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setName("SkuDownloaderThread").setPriority(10).build()));

    static String getDownloadDir(DownloadRequest request) {
        return DownloadPaths.getDownloadFolder(request);
    }

    public static String buildDownloadPath(SkuDetail skuDetail, DownloadType type) {
        // The path is the base root and a fixed sku folder, then id, GUID and enum name joined by
        // underscores; for id 42, GUID g and IMAGE_ZIP it ends in
        // /mcsdk/download/sku/42_g_IMAGE_ZIP.
        return DownloadPaths.getBaseRoot() + "/mcsdk/download/sku/" + skuDetail.getSkuId() + "_" + skuDetail.getSkuGuid() + "_" + type;
    }

    private static String computeFileHash(String filepath) {
        try {
            // Streams the whole file through MD5 and returns the digest as lowercase hex.
            return Files.asByteSource(new File(filepath)).hash(Hashing.md5()).toString();
        } catch (Throwable e) {
            // Any failure, including a missing file, is logged and turned into an empty string
            // instead of propagating.
            Logger.warn("SkuDownloader", "", e);
            return "";
        }
    }

    public static SkuDownloadTask createDownloadTask(Sku sku, DownloadType type) {
        switch (type) {
            case CONTENT_ZIP:
                return new ContentZipTask(sku);
            case IMAGE_ZIP:
                return new ImageZipDownloadTask(sku);
            case DFP_ZIP:
                return new DfpZipTask(sku);
            default:
                // Reached only by a constant with no case above; a null type already fails at the
                // switch with NullPointerException.
                throw new UnsupportedOperationException("DownloadType doesn't match");
        }
    }

    static boolean checksumMatches(CharSequence checksum, File path) {
        // TextUtils.equals compares content, and the hash is never null, so a null checksum never
        // matches.
        return TextUtils.equals(checksum, computeFileHash(path.getPath()));
    }

    static String getFileName(DownloadRequest request) {
        return DownloadPaths.getDownloadFilePath(request);
    }

    static class DfpZipTask extends SkuDownloadTask {
        DfpZipTask(Sku sku) {
            // The cache key is the GUID field plus the type name, so GUID g gives g_DFP_ZIP and
            // each of a sku's three files is cached separately.
            super(sku, sku.skuGUID + "_" + DownloadType.DFP_ZIP, "sku");
        }

        @Override
        public String getDownloadUrl() {
            return getSku().getDfpZip();
        }
    }

    static class ImageZipDownloadTask extends SkuDownloadTask {
        ImageZipDownloadTask(Sku sku) {
            super(sku, sku.skuGUID + "_" + DownloadType.IMAGE_ZIP, "sku");
        }

        @Override
        public String getDownloadUrl() {
            return getSku().getRoomZip();
        }
    }

    static class ContentZipTask extends SkuDownloadTask {
        ContentZipTask(Sku sku) {
            super(sku, sku.skuGUID + "_" + DownloadType.CONTENT_ZIP, "sku");
        }

        @Override
        public String getDownloadUrl() {
            return getSku().getContentZip();
        }
    }

    static class SkuGuidTask extends SkuDownloadTask {
        SkuGuidTask(Sku sku) {
            // The cache key is the bare GUID with no type suffix; insertSkuRecord uses this task
            // to resolve the sku's download folder.
            super(sku, sku.skuGUID, "sku");
        }
    }

    public enum DownloadType {
        CONTENT_ZIP, IMAGE_ZIP, DFP_ZIP
    }

    public static class SkuDownloadTask implements DownloadRequest {
        private final String tag;
        private final Sku sku;
        private final String cacheKey;
        private final String directoryName;

        SkuDownloadTask(Sku sku, String cacheKey, String directoryName) {
            this.sku = sku;
            this.cacheKey = cacheKey;
            this.directoryName = directoryName;
            // The tag is empty for every task built here.
            this.tag = "";
        }

        Sku getSku() {
            return this.sku;
        }

        @Override
        public long getId() {
            return this.sku.getSkuId();
        }

        @Override
        public String getCacheKey() {
            return this.cacheKey;
        }

        @Override
        public String getDirectoryName() {
            return this.directoryName;
        }

        @Override
        public String getTag() {
            return this.tag;
        }

        /**
         * The guid of the sku; the bare-GUID task has no file of its own and downloads nothing.
         */
        String getGuid() {
            return this.sku.getSkuGuid();
        }

        @Override
        public String getDownloadUrl() {
            // Default for tasks that do not override it; the three typed subclasses return the
            // matching URL from the sku.
            return "";
        }
    }
}
