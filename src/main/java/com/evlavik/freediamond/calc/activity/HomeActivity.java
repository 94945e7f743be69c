/*
 * Runs the home menu. It decodes a background and five image buttons, fades all buttons in
 * together, starts ad loading and shows the first cached native ad. Start opens
 * ApplicationActivity behind the inherited interstitial helper; rate, share and privacy go to
 * AppUtils helpers or PolicyActivity; more opens a store developer page. Each button starts the
 * inherited mediaPlayer first, and back leads to ExitActivity.
 */
package com.evlavik.freediamond.calc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.MyApplication;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.ads.AdManager;
import com.evlavik.freediamond.calc.ads.IndexedValueCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class HomeActivity extends BaseAdActivity implements IndexedValueCallback {

     private ConstraintLayout ivParentBG;
     private ImageView ivStart, ivShare, ivRate, ivMore, ivPrivacy;
     private FrameLayout fl_adplaceholder;


    private void startButtonAnimations() {
        // A single Animation instance is started on all five buttons, so they share one timing and
        // fade in together rather than staggered.
        Animation slideInLeft = AnimationUtils.loadAnimation(this, R.anim.fade_close_enter);

        ivPrivacy.startAnimation(slideInLeft);
        ivMore.startAnimation(slideInLeft);
        ivRate.startAnimation(slideInLeft);
        ivShare.startAnimation(slideInLeft);
        ivStart.startAnimation(slideInLeft);
    }

    private void requestAds() {
        AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }
    /**
     * Only index 0 of the application-wide list is shown. A null list or entry hides the
     * placeholder, and an empty list throws from get(0), which the catch logs.
     */
    public void showNativeAd() {
        try {
            if (MyApplication.getInstance().getNativeAds() != null && MyApplication.getInstance().getNativeAds().get(0) != null) {
                NativeAd unifiedNativeAd = MyApplication.getInstance().getNativeAds().get(0);
                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.ad_unified, null);
                AppUtils.populateNativeAdView(unifiedNativeAd, adView);
                fl_adplaceholder.setVisibility(View.VISIBLE);
                // Clearing first lets the delayed call from apply replace the ad view rather than
                // add a second one.
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);
            } else {
                fl_adplaceholder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Event 1 posts showNativeAd to the UI thread with a 500 ms delay and returns 2. Events 2 and
     * 3 and any unknown id return 3.
     */
    @Override
    public int apply(int eventId, Object args) {
        switch (eventId) {
            case 1:

                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNativeAd();
                            }
                        }, 500);
                    }
                });
                return 2;
            case 2:
                break;
            case 3:
                return 3;
        }
        return 3;  //  default
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs the default back handling first; ExitActivity is started
        // afterwards and this screen is finished.
        super.onBackPressed();
        Intent intent = new Intent(HomeActivity.this,ExitActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initViews must run before the animations and listeners, which use the fields it assigns.
        initViews();
        startButtonAnimations();
        requestAds();
        showNativeAd();
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              mediaPlayer.start();
                Intent intent = new Intent(HomeActivity.this, ApplicationActivity.class);
                showInterstitialThenStart(HomeActivity.this,intent,false);
            }
        });

        ivRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mediaPlayer.start();
               // Rate and share delegate entirely to AppUtils, passing this activity as the
               // context.
               AppUtils.openPlayStore(HomeActivity.this);
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mediaPlayer.start();
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the opened page out of the back stack once the user leaves it.
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a new document task each time
                // instead of reusing an existing one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                startActivity(intent);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mediaPlayer.start();
               AppUtils.shareApp(HomeActivity.this);
            }
        });

        ivPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            mediaPlayer.start();
              // Privacy opens PolicyActivity directly with startActivity, without the interstitial
              // helper used by Start.
              Intent intent = new Intent(HomeActivity.this,PolicyActivity.class);
              startActivity(intent);
            }
        });

    }

    public void initViews() {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ivParentBG = findViewById(R.id.ivParentBG);
        Bitmap drawableone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.app_bg_1, 256,256);
        BitmapDrawable backgroundone = new BitmapDrawable(drawableone);
        ivParentBG.setBackground(backgroundone);

        ivPrivacy = findViewById(R.id.ivPrivacy);
        // The menu buttons are decoded with a requested 200 by 200 size, smaller than the 256 by
        // 256 used for the background.
        Bitmap bitmapone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.privacy_button,200,200);
        ivPrivacy.setImageBitmap(bitmapone);

        ivMore = findViewById(R.id.ivMore);
        Bitmap bitmaptwo = AppUtils.decodeSampledBitmap(getResources(),R.drawable.more_button,200,200);
        ivMore.setImageBitmap(bitmaptwo);

        ivRate = findViewById(R.id.ivRate);
        Bitmap bitmapthree = AppUtils.decodeSampledBitmap(getResources(),R.drawable.rate_button,200,200);
        ivRate.setImageBitmap(bitmapthree);

        ivShare = findViewById(R.id.ivShare);
        Bitmap bitmapfour = AppUtils.decodeSampledBitmap(getResources(),R.drawable.share_button,200,200);
        ivShare.setImageBitmap(bitmapfour);

        ivStart = findViewById(R.id.ivStart);
        Bitmap bitmapfive = AppUtils.decodeSampledBitmap(getResources(),R.drawable.start_button,200,200);
        ivStart.setImageBitmap(bitmapfive);
    }
}
