/*
 * A home menu with three image buttons that lead to a guide list, the calculator menu and a
 * spin-and-win screen, plus a banner and a native ad slot. onCreate decodes and animates the
 * buttons, loads the banner, asks AdManager for four ads with this activity as the callback, and
 * shows any native ad already stored. The guide and calculator buttons go through the inherited
 * interstitial helper, while spin-and-win starts directly. Event 1 passed to apply() reloads the
 * native ad after a delay.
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

public class ApplicationActivity extends BaseAdActivity implements IndexedValueCallback {

    private ImageView ivGuide, ivCalculator, ivSpinandWin;
    private RelativeLayout ll_parent;
    private FrameLayout fl_adplaceholder;
    private FrameLayout adContainerView;

    /**
     * A single Animation instance is shared by all three buttons, so they fade in together rather
     * than one after another.
     */
    private void startAnimations() {

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_close_enter);
        ivGuide.startAnimation(anim);
        ivCalculator.startAnimation(anim);
        ivSpinandWin.startAnimation(anim);
    }

    private void requestAds(){

        AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }

    private void initViews() {

        adContainerView = findViewById(R.id.adContainerView);
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        // ll_parent is a RelativeLayout; the decoded background bitmap is set on it as a
        // BitmapDrawable.
        ll_parent = findViewById(R.id.ll_parent);

        Bitmap parentBG = AppUtils.decodeSampledBitmap(getResources(),R.drawable.app_bg_2,256,256);
        ll_parent.setBackground(new BitmapDrawable(parentBG));

        ivGuide = findViewById(R.id.ivGuide);
        Bitmap guide = AppUtils.decodeSampledBitmap(getResources(), R.drawable.appbtn1, 256, 256);
        ivGuide.setImageBitmap(guide);

        ivCalculator = findViewById(R.id.ivCalculator);
        Bitmap calculator = AppUtils.decodeSampledBitmap(getResources(), R.drawable.appbtn2, 256, 256);
        ivCalculator.setImageBitmap(calculator);

        ivSpinandWin = findViewById(R.id.ivSpinandWin);
        Bitmap spin = AppUtils.decodeSampledBitmap(getResources(), R.drawable.appbtn3, 256, 256);
        ivSpinandWin.setImageBitmap(spin);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application);

        // Order matters: initViews assigns the fields that the animation, ad loading and listeners
        // below read.
        initViews();
        startAnimations();
        loadBannerAd(adContainerView);
        requestAds();
        loadNativeAd();

        ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap plays the inherited mediaPlayer sound before navigating.
                mediaPlayer.start();

                Intent iGuide = new Intent(ApplicationActivity.this, DataTopicActivity.class);
                showInterstitialThenStart(ApplicationActivity.this,iGuide,false);
            }
        });

        ivCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mediaPlayer.start();

                Intent iCal = new Intent(ApplicationActivity.this, AllDiamondCalculatorActivity.class);
                showInterstitialThenStart(ApplicationActivity.this,iCal,false);
            }
        });

        ivSpinandWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mediaPlayer.start();
                // Started with plain startActivity, so this path shows no interstitial, unlike the
                // other two buttons.
                startActivity(new Intent(ApplicationActivity.this,SpinAndWinActivity.class));
            }
        });
    }

    /**
     * Uses the full ad_unified layout and populateNativeAdView rather than the small variant. The
     * first stored native ad replaces the placeholder's contents, and the slot is hidden when
     * there is none. Any exception is only printed.
     */
    public void loadNativeAd() {

        try {
            if (MyApplication.getInstance().getNativeAds() != null && MyApplication.getInstance().getNativeAds().get(0) != null) {
                NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);
                NativeAdView unifiedNativeAdView = (NativeAdView) LayoutInflater.from(ApplicationActivity.this).inflate(R.layout.ad_unified, null);
                AppUtils.populateNativeAdView(nativeAd, unifiedNativeAdView);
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
    public int apply(int eventID , Object data) {

        // On event 1 the native ad is reloaded after a short delay
        switch (eventID){
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Built inside runOnUiThread so that myLooper returns the main looper. The
                        // reload then runs 500 ms later on the UI thread.
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadNativeAd();

                            }
                        }, 500);
                    }
                });
                // Returns 2 for event 1, right after scheduling the reload, and 3 for any other
                // event.
                return 2;

            default:
                return 3;
        }
    }
}
