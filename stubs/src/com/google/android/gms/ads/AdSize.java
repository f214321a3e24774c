// Stand-in for the ad service's banner sizes (not served by any registry here): the height, in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Only the height is kept here; the real BANNER also has a width of 320 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
