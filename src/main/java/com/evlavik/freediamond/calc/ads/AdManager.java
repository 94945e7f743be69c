package com.evlavik.freediamond.calc.ads;

import android.os.Handler;
import android.os.Looper;

import com.evlavik.freediamond.calc.MyApplication;

/**
 * Tells the screen that waits for native ads, through apply(1, ads), once MyApplication holds
 * some: at once, when one loads, and then every interval, at most adCount checks in all.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int adCount;
    private int checksLeft;
    private int intervalMillis;
    private IndexedValueCallback waiting;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (waiting == null) {
                return;
            }
            if (!MyApplication.getInstance().getNativeAds().isEmpty()) {
                IndexedValueCallback callback = waiting;
                waiting = null;
                callback.apply(1, MyApplication.getInstance().getNativeAds());
            } else if (--checksLeft > 0) {
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    public static AdManager getInstance() {
        return instance;
    }

    public AdManager setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    /**
     * The newest screen replaces any that still waits.
     */
    public void loadAds(IndexedValueCallback callback, int intervalMillis) {
        handler.removeCallbacks(check);
        this.waiting = callback;
        this.checksLeft = adCount;
        this.intervalMillis = intervalMillis;
        check.run();
    }

    public void onNativeAdLoaded() {
        handler.removeCallbacks(check);
        check.run();
    }
}
