/*
 * Holds decoded bitmaps by id in memory within a byte budget set to a quarter of the maximum heap.
 * put adds each bitmap's byte size to a running total, and trimCache then drops the least recently
 * used entries until the total fits.
 */
package com.midevex.couplephotosuit.navigation;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

    private Map<String, Bitmap> cache = Collections
            .synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long size = 0;
    private long limit = 1000000;

    public MemoryCache() {

        long maxSize = Runtime.getRuntime().maxMemory();

        // For example, a 256 MB maximum heap gives a 64 MB limit.
        setLimit(maxSize / 4);
    }

    public void setLimit(long new_limit) {

        limit = new_limit;

        double limitInMB = limit;

        limitInMB = limitInMB / 1024 / 1024;

        Log.i("MemoryCache", "MemoryCache will use up to " + limitInMB
                + "MB");
    }

    private void trimCache() {

        Log.i("MemoryCache", "cache size=" + size + " length="
                + cache.size());

        if (size > limit) {

            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet()
                    .iterator();

            // Removes entries from the eldest until size is at or under the limit, so a single
            // bitmap larger than the limit empties the whole map, itself included.
            while (iter.hasNext()) {

                Map.Entry<String, Bitmap> entry = iter.next();

                size -= getSizeInBytes(entry.getValue());

                iter.remove();

                if (size <= limit) {
                    break;
                }
            }

            Log.i("MemoryCache", "Clean cache. New size " + cache.size());
        }
    }

    long getSizeInBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        // Bytes per row times rows; a 360x360 bitmap at 4 bytes per pixel gives 1440 * 360 =
        // 518400.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public void clear() {
        try {

            cache.clear();

            size = 0;

        } catch (NullPointerException ex) {

            ex.printStackTrace();
        }
    }

    public Bitmap get(String id) {
        try {
            if (!cache.containsKey(id)) {
                return null;
            }

            return cache.get(id);
        } catch (NullPointerException ex) {
            ex.printStackTrace();

            return null;
        }
    }

    public void put(String id, Bitmap bitmap) {
        try {
            if (cache.containsKey(id)) {

                // The replaced bitmap's bytes are subtracted first, so each id is counted only
                // once in the total.
                size -= getSizeInBytes(cache.get(id));

            }

            cache.put(id, bitmap);

            size += getSizeInBytes(bitmap);

            trimCache();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
