/*
 * Test helpers that point CatalogServer at a folder through the catalog.root system property,
 * reset the app's static state, and wait for background work. The app's static lists and flags
 * survive from one test to the next in the same JVM, so each test must call serve first. serve
 * settles before clearing, so that loads an earlier test started cannot refill the lists after
 * they are emptied.
 */
package com.midevex.couplephotosuit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import catalog.CatalogServer;

/** Test help: the catalog stand-in serving a folder, the app's shared lists emptied, waits. */
final class Catalog {

    /**
     * Serves root (the sample feeds when null) and empties the lists the app keeps between screens,
     * once the loads that earlier tests started are done.
     */
    static void serve(String root) throws Exception {
        settle();
        CatalogServer.start();
        if (root == null) {
            System.clearProperty("catalog.root");
        } else {
            System.setProperty("catalog.root", root);
        }
        for (Class<?> type : new Class<?>[]{MainActivity.class, MainActivity_9.class, AppConfig.class,
                AppCategories.class}) {
            // Every public ArrayList field of these four classes is emptied. A list added to any
            // of them is reset with no change here.
            for (Field field : type.getFields()) {
                if (field.getType() == ArrayList.class) {
                    ((ArrayList<?>) field.get(null)).clear();
                }
            }
        }
        AppConfig.updateAvailable = false;
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionChecker.isConnectingToInternet returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Waits for the app's background tasks, then runs what they posted to the main thread. */
    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Done once the AsyncTask pool has no running task and nothing queued. ImageLoader's own
        // pool is not covered, so image checks use waitFor instead.
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms, about ten seconds in all, running queued main-looper
        // tasks between checks so posted results can make the condition true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
        // One last idle runs whatever the finished work posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
