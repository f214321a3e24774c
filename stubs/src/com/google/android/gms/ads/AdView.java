// Stand-in for the ad service's banner view (not served by any registry here): a plain view that,
// once asked to load, shows a placeholder banner naming its ad unit. It fetches no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // An unset size throws NullPointerException here; the real view throws
        // IllegalStateException.
        setMinimumHeight(Math.round(adSize.height * getResources().getDisplayMetrics().density));
        setText("Ad banner: " + adUnitId);
    }
}
