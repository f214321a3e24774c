/*
 * Holds static flags and feed lists that every screen reads and writes directly, plus a
 * dp-to-pixel conversion.
 */
package com.midevex.couplephotosuit;

import android.content.Context;

import java.util.ArrayList;

// App-wide state shared by the home screens and the catalog loads.
public class AppConfig {
    public static int startupState;
    public static int screenId;
    public static boolean updateAvailable = false;
    // filled by UpdateParser from update.xml
    public static ArrayList<AppItem> updatedApps = new ArrayList<AppItem>();
    // the new apps of newapps.xml, kept by the home screens' startup load
    public static ArrayList<AppItem> extraApps = new ArrayList<AppItem>();

    /**
     * Multiplies by the screen density and rounds to the nearest pixel. At density 1.5, 10 dp
     * gives 15 px and 3 dp gives 5 (4.5 rounded up).
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
