/*
 * Shows a menu of seven tip images over a decoded background, plus a slot for a small native ad.
 * onCreate binds and decodes every view, starts the slide-in animations, asks AdManager for ads
 * and draws whatever ad the application already holds. When AdManager later reports event 1
 * through apply, the ad slot is drawn again after a short delay. Tapping a tip plays the inherited
 * sound and packs the app name, the tip's title and its HTML-stripped body into an intent. That
 * intent goes to the inherited interstitial helper, which opens TipsandTricksDataActivity.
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

public class TipsandTricksActivity extends BaseAdActivity implements IndexedValueCallback {

    /**
     * These view fields are assigned only in initViews, and every other method reads them, so
     * nothing else may run before initViews or it will dereference null.
     */
    private LinearLayout ll_parent;
    private FrameLayout fl_adplaceholder;
    private ImageView ivBanner;
    private ImageView ivTips1;
    private ImageView ivTips2;
    private ImageView ivTips3;
    private ImageView ivTips4;
    private ImageView ivTips5;
    private ImageView ivTips6;
    private ImageView ivTips7;

    /**
     * Eight animation resources are loaded separately, so each view runs its own instance. The ad
     * placeholder takes the fourth one, which slots it into the sequence between ivTips3 and
     * ivTips4.
     */
    private void startEntryAnimations() {
        Animation anim_slide_in_left_1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_1);
        Animation anim_slide_in_left_2 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_2);
        Animation anim_slide_in_left_3 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_3);
        Animation anim_slide_in_left_4 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_4);
        Animation anim_slide_in_left_5 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_5);
        Animation anim_slide_in_left_6 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_6);
        Animation anim_slide_in_left_7 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_7);
        Animation anim_slide_in_left_8 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_8);

        ivTips1.startAnimation(anim_slide_in_left_1);
        ivTips2.startAnimation(anim_slide_in_left_2);
        ivTips3.startAnimation(anim_slide_in_left_3);
        fl_adplaceholder.startAnimation(anim_slide_in_left_4);
        ivTips4.startAnimation(anim_slide_in_left_5);
        ivTips5.startAnimation(anim_slide_in_left_6);
        ivTips6.startAnimation(anim_slide_in_left_7);
        ivTips7.startAnimation(anim_slide_in_left_8);
    }

    // the result is delivered to apply()
    private void requestAds() {
        // setAdCount returns the manager itself, so the count of four is set on the same singleton
        // before loadAds runs with this activity passed as its callback.
        AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }

    /**
     * Binds each view and sets its image in code. Every bitmap, the background included, comes
     * from AppUtils.decodeSampledBitmap with a 256 by 256 request.
     */
    private void initViews() {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ll_parent = findViewById(R.id.ll_parent);
        Bitmap background = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        // The decoded bitmap is wrapped in a BitmapDrawable because setBackground takes a
        // Drawable, not a Bitmap.
        BitmapDrawable backgroundDrawable = new BitmapDrawable(background);
        ll_parent.setBackground(backgroundDrawable);
        ivBanner = findViewById(R.id.ivBanner);
        Bitmap bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.tipandtricks, 256, 256);
        ivBanner.setImageBitmap(bitmap);
        ivTips1 = findViewById(R.id.ivTips1);
        Bitmap tips1 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.tips_1, 256, 256);
        ivTips1.setImageBitmap(tips1);
        ivTips2 = findViewById(R.id.ivTips2);
        Bitmap tips2 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.tips_2, 256, 256);
        ivTips2.setImageBitmap(tips2);
        ivTips3 = findViewById(R.id.ivTips3);
        Bitmap tips3 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.tips_3, 256, 256);
        ivTips3.setImageBitmap(tips3);
        ivTips4 = findViewById(R.id.ivTips4);
        Bitmap tips4 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.tips_4, 256, 256);
        ivTips4.setImageBitmap(tips4);
        ivTips5 = findViewById(R.id.ivTips5);
        Bitmap tips5 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.tips_5, 256, 256);
        ivTips5.setImageBitmap(tips5);
        ivTips6 = findViewById(R.id.ivTips6);
        Bitmap tips6 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.tips_6, 256, 256);
        ivTips6.setImageBitmap(tips6);
        ivTips7 = findViewById(R.id.ivTips7);
        Bitmap tips7 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.tips_7, 256, 256);
        ivTips7.setImageBitmap(tips7);
    }

    /**
     * Renders the first native ad held by MyApplication into the placeholder, or hides the
     * placeholder when the list or its first entry is null. It runs once from onCreate and again
     * from apply once ads load, so it must cope with being called more than once.
     */
    public void showNativeAd() {
        try {
            if (MyApplication.getInstance().getNativeAds() != null && MyApplication.getInstance().getNativeAds().get(0) != null) {
                NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);
                // The view is inflated with a null parent, so it is attached only by the addView
                // call below.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.ad_unified2, null);
                AppUtils.populateSmallNativeAdView(nativeAd, adView);
                fl_adplaceholder.setVisibility(View.VISIBLE);
                // Clearing first means a second call replaces the earlier ad view instead of
                // stacking another one inside the frame.
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);
            } else {
                fl_adplaceholder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any exception above, such as one from get(0), ends here. The trace is printed and
            // the placeholder keeps whatever visibility it already had.
            e.printStackTrace();
        }
    }

    @Override
    public int apply(int eventId, Object args) {
        switch (eventId) {
            case 1:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Inside runOnUiThread, Looper.myLooper() is the main looper, so
                        // showNativeAd also runs on the UI thread, 256 ms after the post.
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNativeAd();
                            }
                        }, 256);
                    }
                });
                return 2;
        }
        return 3;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_and_tricks);
        initViews();
        startEntryAnimations();
        requestAds();
        showNativeAd();

        // The seven listeners differ only in their view and in the title and tip string resources.
        // The extra keys headertext, titletext and datatext match the ones
        // TipsandTricksDataActivity reads back.
        ivTips1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mediaPlayer is inherited from BaseAdActivity and is started on every tap, before
                // the intent is built.
                mediaPlayer.start();
                Intent mainIntent = new Intent(TipsandTricksActivity.this, TipsandTricksDataActivity.class);
                mainIntent.putExtra("headertext", getString(R.string.app_name));
                mainIntent.putExtra("titletext", getString(R.string.tip_title_1));
                // fromHtml in FROM_HTML_MODE_LEGACY parses the markup, and String.valueOf
                // turns the result into plain text. The next screen gets the words without any
                // styling or links.
                mainIntent.putExtra("datatext", String.valueOf(HtmlCompat.fromHtml(getString(R.string.tip1), HtmlCompat.FROM_HTML_MODE_LEGACY)));
                // Navigation goes through the inherited showInterstitialThenStart rather than
                // startActivity. Every listener ends with this same call and the same false
                // argument.
                showInterstitialThenStart(TipsandTricksActivity.this, mainIntent, false);
            }
        });

        ivTips2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.start();
                Intent mainIntent = new Intent(TipsandTricksActivity.this, TipsandTricksDataActivity.class);
                mainIntent.putExtra("headertext", getString(R.string.app_name));
                mainIntent.putExtra("titletext", getString(R.string.tip_title_2));
                mainIntent.putExtra("datatext", String.valueOf(HtmlCompat.fromHtml(getString(R.string.tip2), HtmlCompat.FROM_HTML_MODE_LEGACY)));
                showInterstitialThenStart(TipsandTricksActivity.this, mainIntent, false);
            }
        });

        ivTips3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.start();
                Intent mainIntent = new Intent(TipsandTricksActivity.this, TipsandTricksDataActivity.class);
                mainIntent.putExtra("headertext", getString(R.string.app_name));
                mainIntent.putExtra("titletext", getString(R.string.tip_title_3));
                mainIntent.putExtra("datatext", String.valueOf(HtmlCompat.fromHtml(getString(R.string.tip3), HtmlCompat.FROM_HTML_MODE_LEGACY)));
                showInterstitialThenStart(TipsandTricksActivity.this, mainIntent, false);
            }
        });

        ivTips4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.start();
                Intent mainIntent = new Intent(TipsandTricksActivity.this, TipsandTricksDataActivity.class);
                mainIntent.putExtra("headertext", getString(R.string.app_name));
                mainIntent.putExtra("titletext", getString(R.string.tip_title_4));
                mainIntent.putExtra("datatext", String.valueOf(HtmlCompat.fromHtml(getString(R.string.tip4), HtmlCompat.FROM_HTML_MODE_LEGACY)));
                showInterstitialThenStart(TipsandTricksActivity.this, mainIntent, false);
            }
        });

        ivTips5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.start();
                Intent mainIntent = new Intent(TipsandTricksActivity.this, TipsandTricksDataActivity.class);
                mainIntent.putExtra("headertext", getString(R.string.app_name));
                mainIntent.putExtra("titletext", getString(R.string.tip_title_5));
                mainIntent.putExtra("datatext", String.valueOf(HtmlCompat.fromHtml(getString(R.string.tip5), HtmlCompat.FROM_HTML_MODE_LEGACY)));
                showInterstitialThenStart(TipsandTricksActivity.this, mainIntent, false);
            }
        });

        ivTips6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.start();
                Intent mainIntent = new Intent(TipsandTricksActivity.this, TipsandTricksDataActivity.class);
                mainIntent.putExtra("headertext", getString(R.string.app_name));
                mainIntent.putExtra("titletext", getString(R.string.tip_title_6));
                mainIntent.putExtra("datatext", String.valueOf(HtmlCompat.fromHtml(getString(R.string.tip6), HtmlCompat.FROM_HTML_MODE_LEGACY)));
                showInterstitialThenStart(TipsandTricksActivity.this, mainIntent, false);
            }
        });

        // This is the last tip, using tip_title_7 and tip7; the intent keys are the same as in the
        // six listeners above.
        ivTips7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mediaPlayer.start();
                Intent mainIntent = new Intent(TipsandTricksActivity.this, TipsandTricksDataActivity.class);
                mainIntent.putExtra("headertext", getString(R.string.app_name));
                mainIntent.putExtra("titletext", getString(R.string.tip_title_7));
                mainIntent.putExtra("datatext", String.valueOf(HtmlCompat.fromHtml(getString(R.string.tip7), HtmlCompat.FROM_HTML_MODE_LEGACY)));
                showInterstitialThenStart(TipsandTricksActivity.this, mainIntent, false);
            }
        });

    }

}
