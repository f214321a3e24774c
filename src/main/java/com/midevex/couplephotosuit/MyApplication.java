package com.midevex.couplephotosuit;

import android.app.Application;

import com.photo.loader.core.PhotoLoader;
import com.photo.loader.core.PhotoLoaderConfig;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        PhotoLoaderConfig config = new PhotoLoaderConfig.Builder(getApplicationContext()).build();
        PhotoLoader.getInstance().init(config);

        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.app_id));

        try {
            FlurryAgent.init(this, getString(R.string.Flurry_Id));
        } catch (Throwable ignore) {
        }
    }
}
