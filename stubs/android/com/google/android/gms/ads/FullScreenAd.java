// Stand-in for Google Mobile Ads, which can't be had here.
// Shared helper: posts load results and show/dismiss callbacks to the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.function.Function;
import java.util.function.Supplier;

public final class FullScreenAd {
    private FullScreenAd() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Empty or null id fails; otherwise the ad made by factory is passed to the callback. */
    public static <AdT> void load(String adUnitId, AdLoadCallback<AdT> callback,
            Function<String, AdT> factory) {
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(noFill());
            } else {
                callback.onAdLoaded(factory.apply(adUnitId));
            }
        });
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No ad unit id", "com.google.android.gms.ads");
    }

    /**
     * The callback is read when the posted runnables run, not when show() is called. An ad shows
     * once: shown before, it fails to show with ERROR_CODE_AD_REUSED.
     */
    public static void show(Supplier<FullScreenContentCallback> callback, boolean shownBefore) {
        if (shownBefore) {
            post(() -> {
                FullScreenContentCallback c = callback.get();
                if (c != null) {
                    c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
                }
            });
            return;
        }
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) {
                c.onAdShowedFullScreenContent();
            }
        });
        post(() -> {
            FullScreenContentCallback c = callback.get();
            if (c != null) {
                c.onAdDismissedFullScreenContent();
            }
        });
    }
}
