package com.evlavik.freediamond.calc;

import android.app.Application;

import com.evlavik.freediamond.calc.Utils.AppOpenManager;
import com.evlavik.freediamond.calc.ads.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the native ad unit ids that GetStartActivity adds and the native ads loaded for them, and
 * creates the AppOpenManager.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private final List<String> adsId = new ArrayList<>();
    private final List<NativeAd> nativeAds = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new AppOpenManager(this);
    }

    public List<String> getAdsId() {
        return adsId;
    }

    public List<NativeAd> getNativeAds() {
        return nativeAds;
    }

    /**
     * Loads the native ad of adsId.get(i), then of the next id, while show_native is "1" and fewer
     * than native_ad_count ads are held. AdManager hands each loaded ad to the waiting screen.
     */
    public void loadAd(int i) {
        if (!AppUtils.getShowNative().equalsIgnoreCase("1") || i >= adsId.size() || nativeAds.size() >= AppUtils.getNativeAdCount()) {
            return;
        }
        new AdLoader.Builder(this, adsId.get(i))
                .forNativeAd(nativeAd -> {
                    nativeAds.add(nativeAd);
                    AdManager.getInstance().onNativeAdLoaded();
                    loadAd(i + 1);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loadAd(i + 1);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
