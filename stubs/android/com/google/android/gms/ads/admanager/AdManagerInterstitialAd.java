// Stand-in for Google Mobile Ads, which can't be had here.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdManagerInterstitialAd extends InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    AdManagerInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
            AdManagerInterstitialAdLoadCallback callback) {
        FullScreenAd.load(adUnitId, callback, id -> new AdManagerInterstitialAd());
    }

    @Override
    public void show(Activity activity) {
        // The activity is ignored and nothing is drawn. The SDK opens a full-screen ad, while this
        // stub only posts the showed and dismissed callbacks.
        FullScreenAd.show(() -> callback, shown);
        shown = true;
    }

    @Override
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
