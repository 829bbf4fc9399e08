/*
 * Holds a single process-wide map from download key to active downloader. Each registration
 * attaches a callback that removes the entry once the downloader's file future completes. Both
 * register and remove are synchronized, because removal runs from future callbacks on any thread.
 */
package app.download2;

import com.google.common.base.Preconditions;
import app.concurrent.FutureUtils;
import java.util.HashMap;
import java.util.Map;
import app.thread.ThreadMode;

public enum HolderRegistry {
    /**
     * The enum's only constant, used as the singleton.
     */
    INSTANCE;

    /**
     * A plain HashMap. All access goes through the synchronized methods.
     */
    private final Map<DownloadTask.Key, Downloader> holders = new HashMap<>();

    final synchronized void remove(DownloadTask.Key key) {
        holders.remove(key);
    }

    /**
     * Rejects null, and rejects the shared default key by identity (==), so an equal but distinct
     * key object still passes.
     */
    private void validateKey(DownloadTask.Key key) {
        Preconditions.checkNotNull(key);
        if (key == CacheKeys.defaultKey) {
            throw new IllegalArgumentException("Don't use NULL key in holder");
        }
    }

    /**
     * Puts the downloader under its key, replacing any earlier entry with the same key. It then
     * hooks removal onto the file future. If that future has already finished, the callback can
     * fire right away and drop the entry just added.
     */
    public synchronized void register(DownloadTask.Key key, AbstractDownloader downloader) {
        validateKey(key);
        Preconditions.checkNotNull(downloader);
        holders.put(key, downloader);

        // ThreadMode.ANY lets the callback run on whichever thread completes the future, which is
        // why remove is synchronized.
        FutureUtils.addCallback(downloader.getFileFuture(), new HolderRemovalCallback(this, key), ThreadMode.ANY);
    }
}
