// Stand-in for the analytics agent (the served release lacks these calls): it sends nothing and
// only logs, under the tag FlurryAgent, the set-up and each session's start and end.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

    public static void init(Context context, String apiKey) {
        Log.i("FlurryAgent", "init " + apiKey);
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i("FlurryAgent", "start session " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i("FlurryAgent", "end session " + context.getClass().getSimpleName());
    }
}
