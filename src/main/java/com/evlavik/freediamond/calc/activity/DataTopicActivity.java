/*
 * Shows a menu of five image buttons and a banner, with a single native ad slot among them; each
 * button leads to one topic screen. onCreate sets the layout, binds the bitmaps in initViews, and
 * starts the slide-in animations. It then asks AdManager for ads and shows the ad held at index 0;
 * later, apply with eventId 1 reloads that slot after 500 ms. Every button plays the inherited
 * click sound and passes its target intent to showInterstitialThenStart with false.
 */
package com.evlavik.freediamond.calc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlavik.freediamond.calc.MyApplication;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.ads.AdManager;
import com.evlavik.freediamond.calc.ads.IndexedValueCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class DataTopicActivity extends BaseAdActivity implements IndexedValueCallback {
    /**
     * Root layout, used only to carry the decoded app_bg_1 background.
     */
    private LinearLayout ll_parent;
    private ImageView ivBanner;
    /**
     * Menu buttons; each gets a btn_N bitmap in initViews and a target screen in onCreate.
     */
    private ImageView ivTipsandTricks;
    private ImageView ivWeapons;
    private ImageView ivVehicles;
    private ImageView ivCharacters;
    private ImageView ivDiamonds;
    /**
     * Single ad slot, filled from index 0 of MyApplication's native ad list.
     */
    private FrameLayout fl_adplaceholder;

    /**
     * Same contract as in CharactersActivity: only eventId 1 does work and returns 2, anything
     * else returns 3, and args is unused. The UI-thread hop makes the delayed reload run on the main
     * looper 500 ms later.
     */
    @Override
    public int apply(int eventId, Object args) {
        if (eventId != 1) {
            return 3;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the index 0 slot is refreshed here, since this screen has no second
                        // slot.
                        loadNativeAd();
                    }
                }, 500L);
            }
        });
        return 2;
    }

    /**
     * Each Animation object is used once, in menu order, and the ad slot takes left3 so it slides
     * in between ivWeapons and ivVehicles. This must run after initViews has filled the fields.
     */
    private void startMenuAnimations() {

        Animation left1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_1);
        Animation left2 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_2);
        Animation left3 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_3);
        Animation left4 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_4);
        Animation left5 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_5);
        Animation left6 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_6);

        ivTipsandTricks.startAnimation(left1);
        ivWeapons.startAnimation(left2);
        fl_adplaceholder.startAnimation(left3);
        ivVehicles.startAnimation(left4);
        ivCharacters.startAnimation(left5);
        ivDiamonds.startAnimation(left6);

    }

    private void requestAds() {
        // Same request as CharactersActivity makes; ads arriving later reach the slot only through
        // apply with eventId 1.
        AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }

    /**
     * Must follow setContentView and precede startMenuAnimations and the listeners, which all read
     * the fields set here. Each bitmap is requested at 256 by 256.
     */
    private void initViews() {

        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ll_parent = findViewById(R.id.ll_parent);
        Bitmap backgroundImage = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        Drawable dr = new BitmapDrawable(backgroundImage);
        ll_parent.setBackground(dr);
        ivBanner = findViewById(R.id.ivBanner);
        // The banner takes freefire_img1 and has no listener.
        Bitmap backBtnbitmap1 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.freefire_img1, 256, 256);
        ivBanner.setImageBitmap(backBtnbitmap1);
        ivTipsandTricks = findViewById(R.id.ivTipsandTricks);
        Bitmap backBtnbitmap2 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.btn_1, 256, 256);
        ivTipsandTricks.setImageBitmap(backBtnbitmap2);
        ivWeapons = findViewById(R.id.ivWeapons);
        Bitmap backBtnbitmap3 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.btn_2, 256, 256);
        ivWeapons.setImageBitmap(backBtnbitmap3);
        ivVehicles = findViewById(R.id.ivVehicles);
        Bitmap backBtnbitmap4 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.btn_3, 256, 256);
        ivVehicles.setImageBitmap(backBtnbitmap4);
        ivCharacters = findViewById(R.id.ivCharacters);
        Bitmap backBtnbitmap5 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.btn_4, 256, 256);
        ivCharacters.setImageBitmap(backBtnbitmap5);
        ivDiamonds = findViewById(R.id.ivDiamonds);
        Bitmap backBtnbitmap6 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.btn_5, 256, 256);
        ivDiamonds.setImageBitmap(backBtnbitmap6);

    }

    /**
     * A null list or null entry at index 0 hides the slot. Otherwise a fresh ad view is inflated
     * without a parent, filled by AppUtils, and swapped in after removeAllViews, so repeat calls
     * from apply replace the old view.
     */
    public void loadNativeAd() {
        try {
            if (MyApplication.getInstance().getNativeAds() == null || MyApplication.getInstance().getNativeAds().get(0) == null) {
                fl_adplaceholder.setVisibility(View.GONE);
                return;
            }
            NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);

            NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.ad_unified2, null);
            AppUtils.populateSmallNativeAdView(nativeAd, adView);
            fl_adplaceholder.setVisibility(View.VISIBLE);
            fl_adplaceholder.removeAllViews();
            fl_adplaceholder.addView(adView);

        } catch (Exception e) {
            // Unlike the null path, an exception here only logs, leaving the slot's visibility as
            // it was before the call.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before initViews so its findViewById lookups resolve.
        setContentView(R.layout.activity_data_topic);
        initViews();
        //Slide Animation work
        startMenuAnimations();
        // Ads already held are shown by the loadNativeAd call just after this, without waiting for
        // the request.
        requestAds();
        //Native Ad Show
        loadNativeAd();


        // The five listeners differ only in target class. ivCharacters leads to
        // CharactersActivity, whose own taps open the character detail screen.
        ivTipsandTricks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mediaPlayer.start();
                showInterstitialThenStart(DataTopicActivity.this, new Intent(DataTopicActivity.this, TipsandTricksActivity.class), false);
            }
        });
        ivWeapons.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mediaPlayer.start();
                showInterstitialThenStart(DataTopicActivity.this, new Intent(DataTopicActivity.this, WeaponsActivity.class), false);
            }
        });
        ivVehicles.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mediaPlayer.start();
                showInterstitialThenStart(DataTopicActivity.this, new Intent(DataTopicActivity.this, VehicleActivity.class), false);
            }
        });
        ivCharacters.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mediaPlayer.start();
                showInterstitialThenStart(DataTopicActivity.this, new Intent(DataTopicActivity.this, CharactersActivity.class), false);
            }
        });
        ivDiamonds.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mediaPlayer.start();
                showInterstitialThenStart(DataTopicActivity.this, new Intent(DataTopicActivity.this, DiamomdActivity.class), false);
            }
        });


    }
}
