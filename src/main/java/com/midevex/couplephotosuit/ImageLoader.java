/*
 * Cache hits are shown synchronously on the caller's thread. Misses go to a fixed pool of five
 * worker threads, which read the file cache or download, store the bitmap in the memory cache, and
 * post it back through a main-looper Handler. The imageViews map ties each view to the last URL
 * asked for it, and that map is the only link between a request and the view it may update.
 */
package com.midevex.couplephotosuit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.midevex.couplephotosuit.navigation.FileCache;
import com.midevex.couplephotosuit.navigation.MemoryCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Shows a placeholder at once, then the image from the memory cache, else from the file cache,
// else downloaded in the background into the file cache.
public class ImageLoader {
    private MemoryCache memoryCache = new MemoryCache();
    private FileCache fileCache;
    // the URL each view waits for, so a reused view never shows an older request's image
    private Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * At most five loads run at once; further requests wait in the pool's queue.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded before the cache check, so even a memory hit replaces the view's earlier
        // pending URL, and a late result for that URL is dropped.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(R.drawable.placeholder);
        executorService.submit(() -> {
            final Bitmap loaded = getBitmap(url);
            // A failed load leaves the placeholder in place and caches nothing, so the next
            // DisplayImage for the URL starts again from the file cache.
            if (loaded == null) {
                return;
            }
            // Cached even if the view has since moved on, so another view asking for the same URL
            // gets it at once.
            memoryCache.put(url, loaded);
            handler.post(() -> {
                // Runs on the main thread and compares against the view's latest URL. If a
                // recycled row now wants another image, this result is not shown.
                if (url.equals(imageViews.get(imageView))) {
                    imageView.setImageBitmap(loaded);
                }
            });
        });
    }

    private Bitmap getBitmap(String url) {
        File f = fileCache.getFile(url);
        // decodeFile gives null for a file that is missing or not an image, which sends the
        // request to the network.
        Bitmap cached = BitmapFactory.decodeFile(f.getPath());
        if (cached != null) {
            return cached;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Allows 30 seconds each to connect and to read.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Copies the response in 8 KB chunks straight into the cache file, then decodes it
            // from that file. The bytes are fetched once, and a later loader can read the file
            // without the network.
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = is.read(buffer)) != -1; ) {
                    os.write(buffer, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            return BitmapFactory.decodeFile(f.getPath());
        } catch (Exception e) {
            // Any failure, including getInputStream throwing on an error status, deletes the
            // partly written file so a later call never decodes a truncated image.
            f.delete();
            return null;
        }
    }
}
