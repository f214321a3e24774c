// Stand-in for the ad service's set-up (not served by any registry here): it only logs the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "ads stand-in set up for " + appId);
    }
}
