/*
 * Holds bitmaps by ID in an access-ordered LinkedHashMap and evicts least recently used entries
 * once the tracked byte total reaches the limit. Sizes are row bytes times height, so a 100x100
 * ARGB_8888 bitmap counts 400 x 100 = 40,000 bytes, and the 1 MiB default holds about 26 of them.
 */
package com.huawei.tep.component.image;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The memory cahce for the image info.
 *
 */
public class MemoryCache {
    private static final String TAG = "MemoryCache";
    public static final MemoryCache DEFAULT_CACHE = new MemoryCache(1 * 1024 * 1024);

    private static final float LOAD_FACTOR = 0.75f;
    private static final boolean ACCESS_ORDER = true;

    private long limit;
    private long size;

    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(
                    32, LOAD_FACTOR, ACCESS_ORDER));

    public MemoryCache(long limit) {
        this.size = 0;
        this.limit = limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public Bitmap get(String id) {
        return cache.get(id);
    }

    public synchronized void put(String id, Bitmap bitmap) {
    	try {
    		Bitmap curBm = cache.get(id);
    		// Storing the same bitmap again, or null, changes nothing; replacing an entry first
    		// takes the old bitmap's bytes off the total.
    		if (curBm == bitmap || null == bitmap) {
    			return;
    		}
    		
    		if (curBm != null) {
    			size -= getSizeInBytes(curBm);
    		}
    		
    		cache.put(id, bitmap);
    		size += getSizeInBytes(bitmap);
    		checkSize();
    	} catch (Throwable e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Removes the entry and lowers the tracked size.
     */
    public synchronized void remove(String id) {
        Bitmap removed = cache.remove(id);
        size -= getSizeInBytes(removed);
    }

    private void checkSize() {
        // Eviction starts when size equals or exceeds the limit and stops once it falls below.
        if (this.size < limit) {
            return;
        }

        synchronized (cache) {
            // Iteration runs from least to most recently used, and the synchronized map must be
            // locked by hand while iterating. A single bitmap larger than the limit evicts every
            // entry, itself included.
            Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();
            while (iterator.hasNext() && size >= limit) {
                Map.Entry<String, Bitmap> entry = iterator.next();
                long itemSizeInBytes = getSizeInBytes(entry.getValue());
                size -= itemSizeInBytes;
                iterator.remove();
            }
        }

        Log.i(
        		TAG,
        		"Clean cache. New size=" + size + ", length=" + cache.size());
    }

    public void clear() {
        cache.clear();
        size = 0;
    }

    private long getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
