/*
 * Sets up process-wide services once at app start, before any activity runs: the shared image
 * loader with default settings, the mobile ads SDK and the analytics agent.
 */
package com.midevex.couplephotosuit;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        ImageLoader.getInstance().init(config);

        try {
            // Loads the AsyncTask class on the main thread early. Any failure is ignored so
            // startup goes on.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        try {
            // A failure to start analytics is ignored and doesn't stop the app.
            FlurryAgent.init(this, getString(R.string.Flurry_Id));
        } catch (Throwable ignore) {
        }
    }
}
