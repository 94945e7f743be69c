/*
 * Runs the start screen. It registers two native ad unit ids with the application, starts loading,
 * loads an interstitial and decodes its images. It then either redirects to
 * PlaystoreUpdateActivity when a relocation link is set, or goes on to set up its ads, animation
 * and button. The button opens HomeActivity through the inherited interstitial helper, and back
 * goes to the exit screen. showNativeAd runs once in onCreate and again 500 ms after apply
 * receives event 1.
 */
package com.evlavik.freediamond.calc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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

public class GetStartActivity extends BaseAdActivity implements IndexedValueCallback {

    private FrameLayout adContainerView, fl_adplaceholder;
    private ImageView ivGetStart,ivBanner;
    private ConstraintLayout ivParentBG;

    /**
     * Only the get-start button is animated, using the first slide-in resource.
     */
    private void startIconAnimation() {
        Animation slideInLeft_1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_1);
        ivGetStart.startAnimation(slideInLeft_1);
    }

    /**
     * A link counts as set unless it is null, empty or the text "null" in any case. For example,
     * "" and "NULL" keep this screen, while any other value opens the update screen with the link
     * under the "link" extra.
     */
    private void openUpdateScreenIfNeeded() {

        String relocationLink = AppUtils.getRelocationLink();
        if(!TextUtils.isEmpty(relocationLink) && !relocationLink.equalsIgnoreCase("null")){
            Intent intent = new Intent(GetStartActivity.this,PlaystoreUpdateActivity.class);
            intent.putExtra("link",relocationLink);
            startActivity(intent);
            // finish() does not stop onCreate, so onCreate returns once this screen is finishing.
            finish();
        }
    }

    private void requestAds() {
            AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }
    public void showNativeAd() {
        try {
            // Shows index 0 of the application-wide native ad list. A null list or null first
            // entry hides the placeholder, and an empty list throws from get(0), which is caught
            // and logged.
            if (MyApplication.getInstance().getNativeAds() != null && MyApplication.getInstance().getNativeAds().get(0) != null) {
                NativeAd unifiedNativeAd = MyApplication.getInstance().getNativeAds().get(0);
                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.ad_unified, null);
                AppUtils.populateNativeAdView(unifiedNativeAd, adView);
                fl_adplaceholder.setVisibility(View.VISIBLE);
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
     * Event 1 schedules showNativeAd 500 ms later on the UI thread and returns 2; every other id
     * returns 3.
     */
    @Override
    public int apply(int eventId, Object args) {
        switch (eventId) {
            case 1:

                GetStartActivity.this.runOnUiThread(new Runnable() {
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

    /**
     * Does not call super: back is replaced by opening ExitActivity and finishing this screen, so
     * the exit screen takes its place.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(GetStartActivity.this,ExitActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_start);
        // loadAd(0) is called only after both ids have been appended to the application's list.
        MyApplication.getInstance().getAdsId().add(AppUtils.getNativeAd1Id());
        MyApplication.getInstance().getAdsId().add(AppUtils.getNativeAd2Id());
        MyApplication.getInstance().loadAd(0);

        loadInterstitialAd();
        // initViews assigns the views later used by startIconAnimation, loadBannerAd and
        // showNativeAd. It runs even when the screen is about to redirect and return early.
        initViews();
        openUpdateScreenIfNeeded();
        if (isFinishing()) {
            return;
        }
        startIconAnimation();
        loadBannerAd(adContainerView);
        requestAds();
        showNativeAd();
        ivGetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayer.start();
                Intent intent = new Intent(GetStartActivity.this, HomeActivity.class);
                showInterstitialThenStart(GetStartActivity.this,intent,true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void initViews() {
        adContainerView = findViewById(R.id.adContainerView);
        ivGetStart = findViewById(R.id.ivGetStart);
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        Bitmap bitmapone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.getstart_btn,256,256);
        ivGetStart.setImageBitmap(bitmapone);
        ivBanner=findViewById(R.id.ivBanner);
        Bitmap bitmaptwo = AppUtils.decodeSampledBitmap(getResources(),R.drawable.freefire_img1,256,256);
        ivBanner.setImageBitmap(bitmaptwo);

        ivParentBG = findViewById(R.id.ivParentBG);
        Bitmap drawableone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.app_bg_1, 256,256);
        BitmapDrawable backgroundone = new BitmapDrawable(drawableone);
        ivParentBG.setBackground(backgroundone);

    }
}
