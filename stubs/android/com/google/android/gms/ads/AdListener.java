// Stand-in for Google Mobile Ads, which can't be had here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
