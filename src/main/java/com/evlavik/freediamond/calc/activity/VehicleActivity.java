/*
 * Shows seven vehicle images and a native ad slot using the same load-and-redraw flow as the tips
 * menu. onCreate binds and decodes every view, animates them in, requests ads and draws any ad
 * already held. apply redraws the slot 500 ms after AdManager reports event 1. Each tap goes
 * through openVehicleDetail, which stores a digit string from "1" to "7" in the static
 * AppUtils.KEY_IMAGE_DATA. It then sends the header, title and HTML-stripped description as extras
 * to VehicleDataActivity through the inherited interstitial helper.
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
import android.widget.LinearLayout;

import androidx.core.text.HtmlCompat;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.MyApplication;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.ads.AdManager;
import com.evlavik.freediamond.calc.ads.IndexedValueCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class VehicleActivity extends BaseAdActivity implements IndexedValueCallback {

    /**
     * These view fields are assigned only in initViews, so every later method depends on initViews
     * having run first.
     */
    private LinearLayout ll_parent;
    private FrameLayout fl_adplaceholder;
    private ImageView ivBanner;
    private ImageView ivSportscar;
    private ImageView ivMonstercar;
    private ImageView ivMotorcycle;
    private ImageView ivAmphibian;
    private ImageView ivMilitaryjeep;
    private ImageView ivTuktuk;
    private ImageView ivVan;

    /**
     * Seven animation resources cover eight views. ivAmphibian and the ad placeholder are both
     * given the fourth Animation object, and the last three vehicles take the fifth to seventh.
     */
    private void startEntryAnimations() {
        Animation anim_slide_in_left_1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_1);
        Animation anim_slide_in_left_2 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_2);
        Animation anim_slide_in_left_3 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_3);
        Animation anim_slide_in_left_4 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_4);
        Animation anim_slide_in_left_5 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_5);
        Animation anim_slide_in_left_6 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_6);
        Animation anim_slide_in_left_7 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_7);

        ivSportscar.startAnimation(anim_slide_in_left_1);
        ivMonstercar.startAnimation(anim_slide_in_left_2);
        ivMotorcycle.startAnimation(anim_slide_in_left_3);
        ivAmphibian.startAnimation(anim_slide_in_left_4);
        fl_adplaceholder.startAnimation(anim_slide_in_left_4);
        ivMilitaryjeep.startAnimation(anim_slide_in_left_5);
        ivTuktuk.startAnimation(anim_slide_in_left_6);
        ivVan.startAnimation(anim_slide_in_left_7);
    }

    /**
     * All seven listeners share this method. The image choice goes into a static field on
     * AppUtils, not into the intent, so it is global state that each tap overwrites. It is written
     * before the intent is built and before the interstitial helper runs.
     */
    private void openVehicleDetail(String imageData, String titletext, String datatext) {
        mediaPlayer.start();
        AppUtils.KEY_IMAGE_DATA = imageData;
        Intent mainIntent = new Intent(VehicleActivity.this, VehicleDataActivity.class);
        mainIntent.putExtra("headertext", getString(R.string.app_name));
        mainIntent.putExtra("titletext", titletext);
        mainIntent.putExtra("datatext", datatext);
        // Here this is the activity itself, the same object as the VehicleActivity.this used to
        // build the intent.
        showInterstitialThenStart(this, mainIntent, false);
    }

    // the result is delivered to apply()
    private void requestAds() {
        // setAdCount returns the manager, so the count of four is set on the same singleton before
        // loadAds is called with this activity as its callback.
        AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }

    /**
     * Each view is found and then given its bitmap right away, decoded with a 256 by 256 request.
     * Every field is therefore assigned before any other method reads it.
     */
    private void initViews() {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ll_parent = findViewById(R.id.ll_parent);
        Bitmap background = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        BitmapDrawable backgroundDrawable = new BitmapDrawable(background);
        ll_parent.setBackground(backgroundDrawable);
        ivBanner = findViewById(R.id.ivBanner);
        Bitmap bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.vehicle, 256, 256);
        ivBanner.setImageBitmap(bitmap);
        ivSportscar = findViewById(R.id.ivSportscar);
        Bitmap sportscar = AppUtils.decodeSampledBitmap(getResources(), R.drawable.v_soprtcar, 256, 256);
        ivSportscar.setImageBitmap(sportscar);
        ivMonstercar = findViewById(R.id.ivMonstercar);
        Bitmap monstercar = AppUtils.decodeSampledBitmap(getResources(), R.drawable.v_monstercar, 256, 256);
        ivMonstercar.setImageBitmap(monstercar);
        ivMotorcycle = findViewById(R.id.ivMotorcycle);
        Bitmap motorcycle = AppUtils.decodeSampledBitmap(getResources(), R.drawable.v_moto, 256, 256);
        ivMotorcycle.setImageBitmap(motorcycle);
        ivAmphibian = findViewById(R.id.ivAmphibian);
        Bitmap amphibian = AppUtils.decodeSampledBitmap(getResources(), R.drawable.v_ambhibian, 256, 256);
        ivAmphibian.setImageBitmap(amphibian);
        ivMilitaryjeep = findViewById(R.id.ivMilitaryjeep);
        Bitmap militaryjeep = AppUtils.decodeSampledBitmap(getResources(), R.drawable.v_militarycar, 256, 256);
        ivMilitaryjeep.setImageBitmap(militaryjeep);
        ivTuktuk = findViewById(R.id.ivTuktuk);
        Bitmap tuktuk = AppUtils.decodeSampledBitmap(getResources(), R.drawable.v_tuktuk, 256, 256);
        ivTuktuk.setImageBitmap(tuktuk);
        ivVan = findViewById(R.id.ivVan);
        Bitmap van = AppUtils.decodeSampledBitmap(getResources(), R.drawable.v_van, 256, 256);
        ivVan.setImageBitmap(van);
    }

    /**
     * Renders the ad the same way the tips screen does. The difference is that the catch here also
     * hides the placeholder, so the slot is hidden after any exception.
     */
    public void showNativeAd() {
        try {
            // Only the first ad is used; a null list or a null first entry takes the else branch
            // and hides the slot.
            if (MyApplication.getInstance().getNativeAds() != null && MyApplication.getInstance().getNativeAds().get(0) != null) {
                NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);
                NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.ad_unified2, null);
                AppUtils.populateSmallNativeAdView(nativeAd, adView);
                fl_adplaceholder.setVisibility(View.VISIBLE);
                // Clearing first keeps repeated calls, from onCreate and then from apply, from
                // stacking several ad views in the frame.
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);
            } else {
                fl_adplaceholder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fl_adplaceholder.setVisibility(View.GONE);
        }
    }

    @Override
    public int apply(int eventId, Object args) {
        switch (eventId) {
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Looper.myLooper() here is the main looper because this runs inside
                        // runOnUiThread, so the redraw happens on the UI thread 500 ms later.
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNativeAd();
                            }
                        }, 500);
                    }
                });
                return 2;
        }
        return 3;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);
        initViews();
        startEntryAnimations();
        requestAds();
        showNativeAd();

        // Each listener passes its position as a string, from "1" on ivSportscar to "7" on ivVan,
        // together with the matching title and description resources. The description is parsed
        // from HTML and flattened to plain text with String.valueOf before it is sent.
        ivSportscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVehicleDetail("1", getString(R.string.vehicle_1), String.valueOf(HtmlCompat.fromHtml(getString(R.string.vehicle_data_1), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivMonstercar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVehicleDetail("2", getString(R.string.vehicle_2), String.valueOf(HtmlCompat.fromHtml(getString(R.string.vehicle_data_2), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivMotorcycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVehicleDetail("3", getString(R.string.vehicle_3), String.valueOf(HtmlCompat.fromHtml(getString(R.string.vehicle_data_3), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivAmphibian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVehicleDetail("4", getString(R.string.vehicle_4), String.valueOf(HtmlCompat.fromHtml(getString(R.string.vehicle_data_4), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivMilitaryjeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVehicleDetail("5", getString(R.string.vehicle_5), String.valueOf(HtmlCompat.fromHtml(getString(R.string.vehicle_data_5), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivTuktuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVehicleDetail("6", getString(R.string.vehicle_6), String.valueOf(HtmlCompat.fromHtml(getString(R.string.vehicle_data_6), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivVan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVehicleDetail("7", getString(R.string.vehicle_7), String.valueOf(HtmlCompat.fromHtml(getString(R.string.vehicle_data_7), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

    }

}
