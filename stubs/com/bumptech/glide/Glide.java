package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import java.util.List;

/**
 * Stand-in for the Glide image loader under the names that the app calls. No published Glide has
 * these names, so this one hands decoding on to Android's own decoders and keeps the decoded
 * bitmaps in a memory cache of an eighth of the heap.
 */
public final class Glide {
    private static final Glide INSTANCE = new Glide();

    final LruCache<List<Object>, Bitmap> memoryCache =
            new LruCache<List<Object>, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(List<Object> key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private Glide() {
    }

    public static Glide d(Context context) {
        return INSTANCE;
    }

    public static RequestManager u(Context context) {
        return new RequestManager(INSTANCE);
    }

    /** Empties the memory cache. */
    public void b() {
        memoryCache.evictAll();
    }
}
