package cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A named memory cache of decoded bitmaps, bounded by their size in kilobytes; the least recently
 * used go first. A subclass may decode a missing entry itself (create).
 */
public class BitmapCache<K> extends LruCache<K, Bitmap> {
    private final String name;

    public BitmapCache(int maxKilobytes, String name) {
        super(maxKilobytes);
        this.name = name;
    }

    @Override
    protected int sizeOf(K key, Bitmap value) {
        return Math.max(1, value.getByteCount() / 1024);
    }

    /**
     * The bitmap of the key, or null when there is none; an entry recycled since is dropped and
     * made again (create) when the cache can make it.
     */
    public Bitmap getIfNotRecycled(K key) {
        Bitmap bitmap = get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            remove(key);
            bitmap = get(key);
        }
        return bitmap != null && bitmap.isRecycled() ? null : bitmap;
    }

    public String getName() {
        return name;
    }
}
