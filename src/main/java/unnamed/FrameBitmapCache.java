/*
 * Shares one LruCache of frame Bitmaps across the app, keyed by file path and sized in bytes. put
 * stores a decoded picture, and get finds it again or returns null so the caller loads it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded timeline frame pictures by file path, kept within an eighth of the app's memory; the
 * least recently used ones go first.
 */
public final class FrameBitmapCache {

    private static final FrameBitmapCache INSTANCE = new FrameBitmapCache();

    /**
     * The cap counts bytes because sizeOf returns each Bitmap's byte count: with 256 MB of heap
     * the cache holds up to 32 MB of pictures.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private FrameBitmapCache() {
    }

    public static FrameBitmapCache getInstance() {
        return INSTANCE;
    }

    /** @return the picture of the file, or null while it is not loaded */
    public Bitmap get(String file) {
        // LruCache rejects null keys, so a null path is answered here.
        return file == null ? null : cache.get(file);
    }

    public void put(String file, Bitmap picture) {
        cache.put(file, picture);
    }
}
