/*
 * Shows a menu of three diamond calculators over decoded background images and fills a native ad
 * slot. onCreate sets everything up: it finds and decodes the views, animates them in, loads a
 * banner, asks AdManager for ads with this activity as the callback, and shows any native ad
 * MyApplication already holds. A tap on a calculator stores its category in the static
 * AppUtils.KEY_IMAGE_DATA, puts the title in the intent and starts CalculateDiamondActivity
 * through the inherited interstitial helper. That activity reads the same static field, so it must
 * be set before the start. Event 1 arriving at apply() re-runs loadNativeAd.
 */
package com.evlavik.freediamond.calc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlavik.freediamond.calc.MyApplication;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.ads.AdManager;
import com.evlavik.freediamond.calc.ads.IndexedValueCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Passes itself as the callback to the ad request in requestAds(), which is why it
 * implements apply().
 */
public class AllDiamondCalculatorActivity extends BaseAdActivity implements IndexedValueCallback {
    
    /**
     * Assigned in initViews and read by every other method here, so initViews must run before any
     * of them.
     */
    private ImageView ivBasicCalculator, ivNormalCalculaotor, ivAdvanceCalculator,ivBanner;
    private RelativeLayout ivParentBG;
    private FrameLayout adContainerView;
    private FrameLayout fl_adplaceholder;

    /**
     * Each view gets its own animation resource, so the three buttons and the ad slot can slide in
     * differently. The ad slot is animated third, between the normal and advance buttons.
     */
    private void startAnimations() {

        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_1);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_2);
        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_3);
        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_4);
        ivBasicCalculator.startAnimation(anim1);
        ivNormalCalculaotor.startAnimation(anim2);
        fl_adplaceholder.startAnimation(anim3);
        ivAdvanceCalculator.startAnimation(anim4);
    }

    /**
     * The category goes into the shared static field rather than the intent, because
     * CalculateDiamondActivity picks its banner and formula from that field. The title travels as
     * an extra under KEY_DIAMOND_TITLE. The false flag is passed unchanged to
     * showInterstitialThenStart.
     */
    private void openCalculator(String category, String title) {

        AppUtils.KEY_IMAGE_DATA = category;
        mediaPlayer.start();
        Intent intent = new Intent(AllDiamondCalculatorActivity.this, CalculateDiamondActivity.class);
        intent.putExtra(AppUtils.KEY_DIAMOND_TITLE, title);
        showInterstitialThenStart(AllDiamondCalculatorActivity.this, intent, false);
    }

    /**
     * Asks for four ads and registers this activity as the IndexedValueCallback whose apply()
     * receives the result events.
     */
    private void requestAds(){

        AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }

    private void initViews() {

        adContainerView = findViewById(R.id.adContainerView);
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        
        ivParentBG = findViewById(R.id.ivParentBG);
        // Every image is decoded through AppUtils with a requested size of 256 by 256. The
        // background is wrapped in a BitmapDrawable because the RelativeLayout takes a background,
        // not an image bitmap.
        Bitmap parentBG = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        ivParentBG.setBackground(new BitmapDrawable(parentBG));

        ivBanner = findViewById(R.id.ivBanner);
        Bitmap banner = AppUtils.decodeSampledBitmap(getResources(), R.drawable.calculator, 256, 256);
        ivBanner.setImageBitmap(banner);

        ivBasicCalculator = findViewById(R.id.ivBasicCalculator);
        Bitmap basicCalculator = AppUtils.decodeSampledBitmap(getResources(), R.drawable.basic_calculator, 256, 256);
        ivBasicCalculator.setImageBitmap(basicCalculator);

        ivNormalCalculaotor = findViewById(R.id.ivNormalCalculaotor);
        Bitmap normalCalculator = AppUtils.decodeSampledBitmap(getResources(), R.drawable.normal_calculaotor, 256, 256);
        ivNormalCalculaotor.setImageBitmap(normalCalculator);

        ivAdvanceCalculator = findViewById(R.id.ivAdvanceCalculator);
        Bitmap advanceCalculator = AppUtils.decodeSampledBitmap(getResources(), R.drawable.advance_calculator, 256, 256);
        ivAdvanceCalculator.setImageBitmap(advanceCalculator);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_diamond_calculator);

        // initViews must come first: startAnimations, loadBannerAd and the listeners below use the
        // fields it assigns and would hit null otherwise.
        initViews();
        startAnimations();
        loadBannerAd(adContainerView);

        requestAds();
        // Shows whatever native ad is already stored; if there is none, the slot is hidden until
        // apply() gets event 1 and tries again.
        loadNativeAd();

        // The three listeners differ only in the category string passed to openCalculator ("1",
        // "2" or "3") and the title resource.
        ivBasicCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalculator("1", getString(R.string.basic_diamond));
            }
        });

        ivNormalCalculaotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCalculator("2", getString(R.string.normal_diamond));
            }
        });

        ivAdvanceCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCalculator("3", getString(R.string.advance_diamod));
            }
        });
    }

    /**
     * Takes the first stored native ad, inflates the small ad layout, fills it through AppUtils
     * and replaces the placeholder's children with it, so repeated calls leave a single ad view.
     * With no ad list or a null first entry, the slot is set GONE. Any exception on the way is
     * only printed, and the slot keeps its previous state.
     */
    public void loadNativeAd() {

        try {
            if (MyApplication.getInstance().getNativeAds() != null && MyApplication.getInstance().getNativeAds().get(0) != null) {
                NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);
                NativeAdView unifiedNativeAdView = (NativeAdView) LayoutInflater.from(AllDiamondCalculatorActivity.this).inflate(R.layout.ad_unified2, null);
                AppUtils.populateSmallNativeAdView(nativeAd, unifiedNativeAdView);
                fl_adplaceholder.setVisibility(View.VISIBLE);
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(unifiedNativeAdView);
            } else {
                fl_adplaceholder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int apply(int eventID, Object data) {

        // On event 1 the native ad is reloaded after a short delay
        switch (eventID) {
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs inside runOnUiThread, where myLooper returns the main looper,
                        // so loadNativeAd then runs 500 ms later on the UI thread.
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNativeAd();

                            }
                        }, 500);
                    }
                });
                // Event 1 returns 2 and any other event returns 3. The reload is only scheduled,
                // not yet done, when this returns.
                return 2;

            default:
                return 3;
        }
    }
}
