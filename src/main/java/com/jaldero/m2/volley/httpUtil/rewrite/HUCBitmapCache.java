/*
 * Memory cache of decoded bitmaps for Volley's ImageLoader, keyed by string and bounded by the
 * total bytes of pixel data rather than by the number of entries.
 */
package com.jaldero.m2.volley.httpUtil.rewrite;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class HUCBitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> mCache;

    public HUCBitmapCache() {
        // The limit is 10 MiB, or 10,485,760 bytes. A 300 by 200 ARGB_8888 bitmap has 1,200 row
        // bytes times 200 rows, which is 240,000 bytes, so about 43 fit before the least recently
        // used are evicted.
        mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String key) {
        return mCache.get(key);
    }

    @Override
    public void putBitmap(String key, Bitmap value) {
        mCache.put(key, value);
    }

    /**
     * 清除缓存
     */
    public void clearAll() {
        if (mCache != null) {
            if (mCache.size() > 0) {
                mCache.evictAll();
            }
        }
    }
}
