/*
 * Loads an app open ad and shows it whenever the app process comes to the foreground. The
 * constructor registers the object for activity callbacks, which keep currentActivity pointing at
 * the latest started or resumed activity. It also registers it with the process lifecycle, whose
 * ON_START runs showAdIfAvailable. At most one loaded ad is held in appOpenAd; dismissing it
 * clears the reference and loads the next one, and any blocked show attempt also starts a load.
 */
package com.evlavik.freediamond.calc.Utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.evlavik.freediamond.calc.MyApplication;
import com.evlavik.freediamond.calc.AppUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private final MyApplication myApplication;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private long loadTime = 0;
    /**
     * Static, so it is shared by every instance and tracks whether an app open ad is on screen.
     */
    private static boolean isShowingAd = false;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Returns at once if an ad is already held. Otherwise it loads only when an ad unit id is set
     * and the showAppOpen flag is not "0". The result arrives later through loadCallback, which
     * stores the ad and its load time, while load failures are ignored.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {

                // Called when an app open ad has loaded.
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }

        };
        AdRequest request = createAdRequest();
        String appOpenAdId = AppUtils.getAppOpenAdId();
        if(TextUtils.isEmpty(appOpenAdId)){
            return;
        }
        if(AppUtils.getShowAppOpen().equalsIgnoreCase("0")){
            return;
        }
        // Requests a portrait ad with the application context, so the load does not depend on any
        // activity.
        AppOpenAd.load(myApplication, appOpenAdId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {

            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.
            if (isShowingAd || AppUtils.isShowingFullScreenAd || !isAdAvailable() || !(AppUtils.getShowAppOpen().equalsIgnoreCase("1"))) {
                // Any blocking condition also calls loadAd, which does nothing if an ad is already
                // held.
                Log.d(LOG_TAG, "Can not show ad.");
                loadAd();
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            AppOpenManager.this.appOpenAd = null;
                            isShowingAd = false;

                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {}

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // currentActivity is whichever activity last started or resumed; it is null after any
            // activity is destroyed until another starts.
            appOpenAd.show(currentActivity);

    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app's first activity starts, not for every
     * activity, so the ad is attempted once per return to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared for every destroyed activity, even one that is not the current one.
        currentActivity = null;
    }
}
