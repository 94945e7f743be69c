/*
 * Base activity for the app's screens that show ads and watch connectivity. onCreate builds the
 * shared ad request, a dialog and a NetworkChangeReceiver. It stores the dialog and receiver in
 * static fields that the static showNoInternetDialog later reads, so each new activity's onCreate
 * replaces what that method works on. Banner and interstitial loads run only when the matching
 * AppUtils switch is "1" and an ad unit ID is set. The two show methods play a loaded interstitial
 * and keep AppUtils.isShowingFullScreenAd in step; on dismissal or failure they reload the next
 * ad, then start or finish.
 */
package com.evlavik.freediamond.calc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.Utils.NetworkChangeReceiver;
import com.evlavik.freediamond.calc.AppUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class BaseAdActivity extends AppCompatActivity {
    /**
     * Built once in onCreate and reused by every interstitial load, so loadInterstitialAd relies
     * on onCreate having run first.
     */
    public AdManagerAdRequest adRequest;
    public MediaPlayer mediaPlayer;
    /**
     * Holds the most recently loaded interstitial. It is null until a load succeeds, after a
     * failed load, and once an ad has been shown; in those cases the show methods take their no-ad
     * branch.
     */
    public AdManagerInterstitialAd mAdManagerInterstitialAd;

    /**
     * Static so the static showNoInternetDialog retry path can register it again; each onCreate
     * overwrites it.
     */
    public static BroadcastReceiver mNetworkReceiver;
    /**
     * The receiver this instance registered, kept apart from the static field so onDestroy
     * unregisters the right one.
     */
    private BroadcastReceiver ownNetworkReceiver;
    private AdManagerAdView adView;
    /**
     * Replaced in each onCreate, so showNoInternetDialog works on the dialog of the most recently
     * created BaseAdActivity, whatever context is passed to it.
     */
    public static Dialog dialog;

    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, which the adaptive banner call takes; e.g.
        // 1080 px at density 2.625 gives 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);


        // Get the adaptive ad size for the screen width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Fills the shared dialog with the no-internet layout; back and outside touches cannot cancel
     * it. With finishActivity false it shows the dialog if hidden. With true it never shows it,
     * but after 10 ms, if it is showing, it dismisses it and relaunches the context activity with
     * its own intent and no transition animation, so context must then be an Activity.
     */
    public static void showNoInternetDialog(boolean finishActivity, Context context) {
        dialog.setContentView(R.layout.dialog_no_internet);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // to hide background of dialog

        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;

        ImageView ivParent = dialog.findViewById(R.id.ivparent); // parent view
        ImageView ivIllustration = dialog.findViewById(R.id.imageView2);  // content under textview with no internet message
        ImageView retry = dialog.findViewById(R.id.dialogRetryBtn); // retry button

        ivParent.setImageDrawable(context.getDrawable(R.drawable.dialog_bg));
        ivIllustration.setImageDrawable(context.getDrawable(R.drawable.rt_no_internet));
        retry.setImageDrawable(context.getDrawable(R.drawable.retrybtn));

        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap dismisses the dialog, then registers the current static receiver on this
                // context so connectivity broadcasts reach it again; nothing happens if the dialog
                // is not showing.
                if (null != dialog) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        registerNetworkReceiver(context);
                    }
                }
            }
        });

        if (finishActivity) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("ShowManager", "Dismiss");
                    if (null != dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                            ((Activity) context).finish();
                            // The intent that launched the context activity is reused, so the
                            // relaunched screen gets the same extras.
                            Intent intent = ((Activity) context).getIntent();
                            ((Activity) context).overridePendingTransition(0, 0);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            ((Activity) context).finish();
                            ((Activity) context).overridePendingTransition(0, 0);
                            context.startActivity(intent);
                        }
                    }

                }
            }, 10);
        } else {
            // BadTokenException arises when the dialog's activity window is gone; it is logged and
            // the dialog stays hidden.
            try {
                if (null != dialog) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                        Log.i("ShowManager", "Show");
                    }
                }
            } catch (WindowManager.BadTokenException e) {
                Log.i("WindowManager", e.getMessage());
            }
        }

    }

    /**
     * Registers whichever receiver the static field holds at call time for CONNECTIVITY_ACTION
     * broadcasts on the given context.
     */
    private static void registerNetworkReceiver(Context context) {
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(mNetworkReceiver, networkFilter);
    }


    /**
     * Unregisters the receiver that this activity's onCreate registered; by then the static field
     * may hold a newer activity's. Unregistering one this context never registered throws
     * IllegalArgumentException.
     */
    private void unregisterNetworkReceiver() {
        try {
            unregisterReceiver(ownNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }



    public void showInterstitialThenStart(Activity sourceActivity, final Intent finalIntent, boolean finishSourceActivity) {
        // With no loaded ad, finalIntent starts at once. Otherwise starting it waits until the ad
        // is dismissed or fails to show.
        final InterstitialAd mInterstitialAd = mAdManagerInterstitialAd;

        if (mInterstitialAd != null) {
            mInterstitialAd.show(sourceActivity);
            // Stays true until the dismissal or failure callback below resets it.
            AppUtils.isShowingFullScreenAd = true;
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            AppUtils.isShowingFullScreenAd = false;
            startActivity(finalIntent);
            if (finishSourceActivity) {
                sourceActivity.finish();
            }
        }


        // The callback is attached only when an ad exists; it carries finalIntent and the finish
        // choice to the moment the ad closes.
        if (mAdManagerInterstitialAd != null) {
            mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    // Loading the next ad refills mAdManagerInterstitialAd, which
                    // onAdShowedFullScreenContent cleared, so a later call can show again once the
                    // load finishes.
                    loadInterstitialAd();
                    AppUtils.isShowingFullScreenAd = false;

                    startActivity(finalIntent);
                    if (finishSourceActivity) {
                        sourceActivity.finish();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show: go on as after a dismissal.
                    Log.d("TAG", "The ad failed to show.");
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mAdManagerInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        }

    }


    /**
     * Same flow as showInterstitialThenStart but opens nothing. The source is finished either
     * right away (no ad) or after dismissal or a failure to show.
     */
    public void showInterstitial(Activity sourceActivity, boolean finishSourceActivity) {
        final InterstitialAd mInterstitialAd = mAdManagerInterstitialAd;

        if (mInterstitialAd != null) {
            mInterstitialAd.show(sourceActivity);
            AppUtils.isShowingFullScreenAd = true;

        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.");
            AppUtils.isShowingFullScreenAd = false;
            if (finishSourceActivity) {
                sourceActivity.finish();
            }
        }


        if (mAdManagerInterstitialAd != null) {
            mAdManagerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d("TAG", "The ad was dismissed.");
                    // Same reload as in showInterstitialThenStart; with finishSourceActivity false
                    // the user simply returns to sourceActivity.
                    loadInterstitialAd();
                    AppUtils.isShowingFullScreenAd = false;

                    if (finishSourceActivity) {
                        sourceActivity.finish();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show: go on as after a dismissal.
                    Log.d("TAG", "The ad failed to show.");
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mAdManagerInterstitialAd = null;
                    Log.d("TAG", "The ad was shown.");
                }
            });
        }


    }


    /**
     * Adds a new AdManagerAdView at adaptive width to the container and loads it. Returns without
     * touching the container when banners are off or the ID is empty. Each call adds another view
     * and replaces adView.
     */
    public void loadBannerAd(FrameLayout adContainerView) {
        if (AppUtils.getShowBanner().equalsIgnoreCase("1")) {

            String bannerID = AppUtils.getBannerAdId();

            if (TextUtils.isEmpty(bannerID)) {
                return;
            }
            adView = new AdManagerAdView(this);
            adView.setAdUnitId(bannerID);

            adContainerView.addView(adView);

            AdManagerAdRequest adRequest1 = new AdManagerAdRequest.Builder().build();
            AdSize adSize = getAdSize(this);
            adView.setAdSize(adSize);

            adView.loadAd(adRequest1);

            // The container becomes visible as soon as the load starts, not when an ad arrives.
            adContainerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts an asynchronous load whose callback sets or clears mAdManagerInterstitialAd; show
     * methods called before it completes find null and go on without an ad.
     */
    public void loadInterstitialAd() {
        if (AppUtils.getShowInterstitial().equalsIgnoreCase("1")) {

            String interstitialId = AppUtils.getInterstitialAdId();

            if (TextUtils.isEmpty(interstitialId)) {
                return;
            }

            AdManagerInterstitialAd.load(this, interstitialId, adRequest,
                    new AdManagerInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error

                            Log.i("TAG", loadAdError.getMessage());
                            mAdManagerInterstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
                            mAdManagerInterstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");
                        }
                    });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaPlayer = MediaPlayer.create(this, R.raw.beep);

        adRequest=new AdManagerAdRequest.Builder().build();

        // Each activity creates its own dialog and receiver and overwrites the static fields, so
        // the static methods use the newest activity's instances.
        dialog = new Dialog(this);
        mNetworkReceiver = new NetworkChangeReceiver();
        ownNetworkReceiver = mNetworkReceiver;
        // Registered for the whole activity lifetime; onDestroy unregisters it.
        registerNetworkReceiver(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
