/*
 * Shows a screen of fifteen character images and a banner, and hosts up to two native ads in two
 * frame slots; tapping a character opens a detail screen with that character's title and
 * HTML-derived text. onCreate sets the layout, decodes and binds every image in initViews, and
 * starts the slide-in animations. It then asks AdManager for ads, shows whatever native ads
 * MyApplication already holds at indexes 0 and 1, and wires the click listeners. The view fields
 * are shared state filled by initViews, so every later step depends on it running first. A later
 * apply call with eventId 1 re-runs both ad loaders on the main thread after 500 ms.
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

import androidx.core.text.HtmlCompat;

import com.evlavik.freediamond.calc.MyApplication;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.ads.AdManager;
import com.evlavik.freediamond.calc.ads.IndexedValueCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class CharactersActivity extends BaseAdActivity implements IndexedValueCallback {
    /**
     * Root layout; it is used only to receive the background decoded from app_bg_1.
     */
    private LinearLayout ll_parent;
    /**
     * Header image; it gets a bitmap but no click listener.
     */
    private ImageView ivBanner;
    /**
     * Character images. initViews binds them to cha1..cha15 in declaration order, and onCreate
     * gives each a listener using the matching char_title_N and char_data_N index.
     */
    private ImageView ivHayato;
    private ImageView ivMoco;
    private ImageView ivWukong;
    private ImageView ivAntonio;
    private ImageView ivAndrew;
    private ImageView ivKelly;
    private ImageView ivOlivia;
    private ImageView ivFord;
    private ImageView ivNikita;
    private ImageView ivMisha;
    private ImageView ivMaxim;
    private ImageView ivKla;
    private ImageView ivPaloma;
    private ImageView ivMiguel;
    private ImageView ivCaroline;
    /**
     * Slot for the native ad at index 0. It shows the ad view, or is set GONE when there is no ad
     * or loading throws.
     */
    private FrameLayout fl_adplaceholder;
    /**
     * Slot for the native ad at index 1, handled the same way by loadSecondNativeAd.
     */
    private FrameLayout fl_adplaceholder2;

    /**
     * Plays the click sound, then hands the intent to showInterstitialThenStart with false rather
     * than starting it directly. title becomes the title extra and text the body text; the header is
     * always the app name.
     */
    private void openDetailScreen(String title, String text) {
        // mediaPlayer is inherited from BaseAdActivity; the sound starts before the intent is even
        // built.
        this.mediaPlayer.start();

        // Every character shares this one detail activity, and only the string extras differ per
        // tap. For example, tapping ivMaxim sends char_title_11 as titletext and the parsed
        // char_data_11 as datatext.
        Intent intent = new Intent(this, TipsandTricksDataActivity.class);
        intent.putExtra("headertext", getString(R.string.app_name));
        intent.putExtra("titletext", title);
        intent.putExtra("datatext", text);
        showInterstitialThenStart(this, intent, false);
    }

    /**
     * Views handed the same Animation object share its timing. So ivKelly moves with the first ad
     * slot, ivKla moves with the second ad slot, and the second group of seven reuses
     * left1..left7, each of its rows starting with the matching row of the first eight. This must
     * run after initViews, because every view field is null before it.
     */
    private void startSlideAnimations() {

        Animation left1 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_1);
        Animation left2 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_2);
        Animation left3 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_3);
        Animation left4 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_4);
        Animation left5 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_5);
        Animation left6 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_6);
        Animation left7 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_7);
        Animation left8 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_8);

        ivHayato.startAnimation(left1);
        ivMoco.startAnimation(left2);
        ivWukong.startAnimation(left3);
        ivAntonio.startAnimation(left4);
        ivAndrew.startAnimation(left5);
        ivKelly.startAnimation(left6);
        // The first ad slot rides on left6 with ivKelly, so when visible it slides in at the same
        // moment as that image.
        fl_adplaceholder.startAnimation(left6);
        ivOlivia.startAnimation(left7);
        ivFord.startAnimation(left8);

        ivNikita.startAnimation(left1);
        ivMisha.startAnimation(left2);
        ivMaxim.startAnimation(left3);
        ivKla.startAnimation(left4);
        // Likewise, the second slot shares left4 with ivKla.
        fl_adplaceholder2.startAnimation(left4);
        ivPaloma.startAnimation(left5);
        ivMiguel.startAnimation(left6);
        ivCaroline.startAnimation(left7);
    }

    /**
     * Hands AdManager this activity, which is also the IndexedValueCallback: at most 4 checks for
     * held native ads, 1000 ms apart.
     */
    private void requestAds() {
        // Nothing here waits for the request. onCreate shows held ads right after this call, and
        // ads arriving later reach the slots only through apply with eventId 1.
        AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }

    /**
     * Looks up each view and decodes its drawable through AppUtils.decodeSampledBitmap with 256 by
     * 256 as the requested size. It must follow setContentView, since findViewById finds nothing
     * before the layout is set. It must also precede the animations and listeners that use these
     * fields.
     */
    private void initViews() {

        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        fl_adplaceholder2 = findViewById(R.id.fl_adplaceholder2);
        ll_parent = findViewById(R.id.ll_parent);
        // The background is decoded the same way as the images and wrapped in a BitmapDrawable so
        // it can be set on the LinearLayout.
        Bitmap backgroundImage = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        Drawable dr = new BitmapDrawable(backgroundImage);
        ll_parent.setBackground(dr);
        ivBanner = findViewById(R.id.ivBanner);
        Bitmap backBtnbitmap1 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.character, 256, 256);
        ivBanner.setImageBitmap(backBtnbitmap1);

        // Drawables run cha1 to cha15 in the same order as the fields. Changing one here without
        // its char_title_N/char_data_N index in onCreate would pair a picture with another
        // character's text.
        ivHayato = findViewById(R.id.ivHayato);
        Bitmap backBtnbitmap2 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha1, 256, 256);
        ivHayato.setImageBitmap(backBtnbitmap2);

        ivMoco = findViewById(R.id.ivMoco);
        Bitmap backBtnbitmap3 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha2, 256, 256);
        ivMoco.setImageBitmap(backBtnbitmap3);

        ivWukong = findViewById(R.id.ivWukong);
        Bitmap backBtnbitmap4 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha3, 256, 256);
        ivWukong.setImageBitmap(backBtnbitmap4);
        ivAntonio = findViewById(R.id.ivAntonio);
        Bitmap backBtnbitmap5 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha4, 256, 256);
        ivAntonio.setImageBitmap(backBtnbitmap5);
        ivAndrew = findViewById(R.id.ivAndrew);
        Bitmap backBtnbitmap6 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha5, 256, 256);
        ivAndrew.setImageBitmap(backBtnbitmap6);
        ivKelly = findViewById(R.id.ivKelly);
        Bitmap backBtnbitmap7 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha6, 256, 256);
        ivKelly.setImageBitmap(backBtnbitmap7);
        ivOlivia = findViewById(R.id.ivOlivia);
        Bitmap backBtnbitmap8 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha7, 256, 256);
        ivOlivia.setImageBitmap(backBtnbitmap8);
        ivFord = findViewById(R.id.ivFord);
        Bitmap backBtnbitmap9 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha8, 256, 256);
        ivFord.setImageBitmap(backBtnbitmap9);
        ivNikita = findViewById(R.id.ivNikita);
        Bitmap backBtnbitmap10 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha9, 256, 256);
        ivNikita.setImageBitmap(backBtnbitmap10);
        ivMisha = findViewById(R.id.ivMisha);
        Bitmap backBtnbitmap11 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha10, 256, 256);
        ivMisha.setImageBitmap(backBtnbitmap11);
        ivMaxim = findViewById(R.id.ivMaxim);
        Bitmap backBtnbitmap12 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha11, 256, 256);
        ivMaxim.setImageBitmap(backBtnbitmap12);
        ivKla = findViewById(R.id.ivKla);
        Bitmap backBtnbitmap13 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha12, 256, 256);
        ivKla.setImageBitmap(backBtnbitmap13);
        ivPaloma = findViewById(R.id.ivPaloma);
        Bitmap backBtnbitmap14 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha13, 256, 256);
        ivPaloma.setImageBitmap(backBtnbitmap14);
        ivMiguel = findViewById(R.id.ivMiguel);
        Bitmap backBtnbitmap15 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha14, 256, 256);
        ivMiguel.setImageBitmap(backBtnbitmap15);
        ivCaroline = findViewById(R.id.ivCaroline);
        Bitmap backBtnbitmap16 = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cha15, 256, 256);
        ivCaroline.setImageBitmap(backBtnbitmap16);
    }

    /**
     * Fills the first slot from the entry at index 0 of MyApplication's native ad list. A null
     * list or null entry hides the slot and returns before any view is inflated.
     */
    public void loadFirstNativeAd() {
        try {
            if (MyApplication.getInstance().getNativeAds() == null || MyApplication.getInstance().getNativeAds().get(0) == null) {
                fl_adplaceholder.setVisibility(View.GONE);
                return;
            }
            NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);

            // The view is inflated with no parent, so the FrameLayout gives it default layout
            // params when it is added below.
            NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.ad_unified2, null);
            // AppUtils binds the NativeAd's assets into the inflated view before it is attached.
            AppUtils.populateSmallNativeAdView(nativeAd, adView);
            fl_adplaceholder.setVisibility(View.VISIBLE);
            // Clearing first means a repeat call from apply replaces the previous ad view instead
            // of stacking a second one in the slot.
            fl_adplaceholder.removeAllViews();
            fl_adplaceholder.addView(adView);

        } catch (Exception e) {
            // Any failure, such as an empty list, leaves the slot hidden
            // rather than crashing the screen.
            e.printStackTrace();
            fl_adplaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as loadFirstNativeAd, but for index 1. When that entry is null or reading it
     * throws, this slot is hidden while the first may still show.
     */
    public void loadSecondNativeAd() {
        try {
            if (MyApplication.getInstance().getNativeAds() == null || MyApplication.getInstance().getNativeAds().get(1) == null) {
                fl_adplaceholder2.setVisibility(View.GONE);
                return;
            }
            NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(1);

            NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.ad_unified2, null);
            AppUtils.populateSmallNativeAdView(nativeAd, adView);
            fl_adplaceholder2.setVisibility(View.VISIBLE);
            fl_adplaceholder2.removeAllViews();
            fl_adplaceholder2.addView(adView);

        } catch (Exception e) {
            e.printStackTrace();
            fl_adplaceholder2.setVisibility(View.GONE);
        }
    }

    /**
     * Only eventId 1 is acted on, and it returns 2. Every other eventId returns 3 without touching
     * the views. args is ignored.
     */
    @Override
    public int apply(int eventId, Object args) {
        if (eventId != 1) {
            return 3;
        }
        // runOnUiThread lets apply be called from any thread. Inside it, Looper.myLooper() is the
        // main looper, so the 500 ms delayed reload also runs on the main thread where views may
        // be touched.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both slots are refilled together, and each is shown or hidden by its own
                        // index check.
                        loadFirstNativeAd();
                        loadSecondNativeAd();
                    }
                }, 500L);
            }
        });
        // The 2 is returned at once, before the delayed reload has run.
        return 2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initViews, whose findViewById lookups depend on it.
        setContentView(R.layout.activity_characters);
        initViews();
        //Slide Animation work
        startSlideAnimations();
        requestAds();
        // Shows any ads already held right away, without waiting for the request above; apply with
        // eventId 1 refreshes them later.
        loadFirstNativeAd();
        loadSecondNativeAd();


        ivHayato.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The body is parsed as HTML in FROM_HTML_MODE_LEGACY, then turned into a plain
                // String. Tags like <br> become newline characters, but bold and other styling are
                // lost, since the extra carries a String and not a Spanned.
                openDetailScreen(getString(R.string.char_title_1), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_1), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        // Each remaining listener follows the Hayato pattern with its own index, from Moco at 2
        // through Caroline at 15.
        ivMoco.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_2), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_2), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivWukong.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_3), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_3), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivAntonio.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_4), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_4), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivAndrew.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_5), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_5), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivKelly.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_6), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_6), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivOlivia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_7), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_7), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivFord.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_8), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_8), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivNikita.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_9), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_9), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivMisha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_10), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_10), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivMaxim.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_11), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_11), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivKla.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_12), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_12), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivPaloma.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_13), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_13), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        ivMiguel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_14), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_14), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

        // The last index, 15, matches cha15, which initViews binds to ivCaroline.
        ivCaroline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openDetailScreen(getString(R.string.char_title_15), String.valueOf(HtmlCompat.fromHtml(getString(R.string.char_data_15), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });

    }

}
