/*
 * Shows twenty weapon images that slide in, with up to three native ad slots among them. Tapping
 * an image stores its number in the shared static AppUtils.KEY_IMAGE_DATA and opens
 * WeaponsDataActivity through showInterstitialThenStart. onCreate binds and decodes everything in
 * setupViews, starts the slide animations, asks AdManager to load ads, and then fills the slots
 * from the native ads that MyApplication holds. As an IndexedValueCallback, the activity refills
 * the three slots on the UI thread after a short delay when event 1 reaches apply. setupViews must
 * run first, because every other method here reads the fields it assigns.
 */
package com.evlavik.freediamond.calc.activity;

import android.annotation.SuppressLint;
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

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.MyApplication;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.ads.AdManager;
import com.evlavik.freediamond.calc.ads.IndexedValueCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class WeaponsActivity extends BaseAdActivity implements IndexedValueCallback {

    private ImageView ivBanner;

    /**
     * The weapon images are listed in the order setupViews binds them and onCreate numbers them,
     * from "1" for ivAn94 through "20" for ivXm8.
     */
    private ImageView ivAn94, ivBat, ivCg15, ivGatling, ivGrenade, ivKatana, ivM60, ivM79, ivM249, ivMachete, ivMgl140,
    ivMp5, ivMp40, ivP90, ivPan, ivRgs50, ivSvd, ivUmp, ivVss, ivXm8;

    private LinearLayout ll_parent;
    /**
     * These are the native ad slots. Each one is made visible when an ad view is put in it, and
     * set gone when no ad is available or filling it throws.
     */
    private FrameLayout fl_adplaceholder, fl_adplaceholder2, fl_adplaceholder3;

    /**
     * Loads eight slide-in animations and reuses them in a cycle across the twenty images, so
     * image n gets animation ((n - 1) mod 8) + 1. For example, ivM249 (the ninth) and ivSvd (the
     * seventeenth) both reuse the an94 instance, and ivXm8 (the twentieth) gets gatling. Each ad
     * slot takes the animation of the image started just before it (gatling, bat and m79), so it
     * moves in step with that image.
     */
    private void startSlideAnimations()
    {
        Animation an94 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_1);
        Animation bat = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_2);
        Animation cg15 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_3);
        Animation gatling =  AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_4);
        Animation grenade = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_5);
        Animation katana = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_6);
        Animation m60 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_7);
        Animation m79 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_8);

        ivAn94.startAnimation(an94);
        ivBat.startAnimation(bat);
        ivCg15.startAnimation(cg15);
        ivGatling.startAnimation(gatling);
        fl_adplaceholder.startAnimation(gatling);
        ivGrenade.startAnimation(grenade);
        ivKatana.startAnimation(katana);
        ivM60.startAnimation(m60);
        ivM79.startAnimation(m79);
        ivM249.startAnimation(an94);
        ivMachete.startAnimation(bat);
        fl_adplaceholder2.startAnimation(bat);
        ivMgl140.startAnimation(cg15);
        ivMp5.startAnimation(gatling);
        ivMp40.startAnimation(grenade);
        ivP90.startAnimation(katana);
        ivPan.startAnimation(m60);
        ivRgs50.startAnimation(m79);
        fl_adplaceholder3.startAnimation(m79);
        ivSvd.startAnimation(an94);
        ivUmp.startAnimation(bat);
        ivVss.startAnimation(cg15);
        ivXm8.startAnimation(gatling);

    }

    /**
     * Starts the inherited mediaPlayer on each tap. It then records imageno in
     * AppUtils.KEY_IMAGE_DATA before handing the intent to showInterstitialThenStart, so the
     * shared value is set before the next screen can start. VehicleDataActivity reads that same
     * field to pick its banner.
     */
    private void openWeapon(String imageno)
    {
        mediaPlayer.start();
        AppUtils.KEY_IMAGE_DATA = imageno;
        Intent intent = new Intent(WeaponsActivity.this, WeaponsDataActivity.class);
        // The header always carries the app name; no title or body extras are added here.
        intent.putExtra("headertext", getString(R.string.app_name));
        showInterstitialThenStart(this, intent,false);
    }

    /**
     * Configures the shared AdManager instance with a count of 4 and starts loading, passing this
     * activity and 1000. The ads are never taken from the return value here; the showAd methods
     * read them through MyApplication.getNativeAds.
     */
    private void requestAds() {

        AdManager.getInstance()
                .setAdCount(4)
                .loadAds(this, 1000);
    }

    private void setupViews()
    {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        fl_adplaceholder2 =findViewById(R.id.fl_adplaceholder2);
        fl_adplaceholder3 =findViewById(R.id.fl_adplaceholder3);

        ll_parent =findViewById(R.id.ll_parent);

        // Every bitmap in this method, this root background included, is decoded through
        // AppUtils.decodeSampledBitmap with 256 by 256 as the requested size.
        Bitmap bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        Drawable d = new BitmapDrawable(bitmap);
        ll_parent.setBackground(d);

        ivBanner = findViewById(R.id.ivBanner);
        Bitmap bmpbanner = AppUtils.decodeSampledBitmap(getResources(), R.drawable.weopen, 256, 256);
        ivBanner.setImageBitmap(bmpbanner);

        // Each weapon image below follows the same pattern: bind the view, decode the drawable of
        // the matching name, and set it as the bitmap.
        ivAn94 = findViewById(R.id.ivAn94);
        Bitmap an94Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.an94, 256, 256);
        ivAn94.setImageBitmap(an94Bitmap);

        ivBat =findViewById(R.id.ivBat);
        Bitmap batBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.bat, 256, 256);
        ivBat.setImageBitmap(batBitmap);

        ivCg15 =findViewById(R.id.ivCg15);
        Bitmap cg15Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.cg15, 256, 256);
        ivCg15.setImageBitmap(cg15Bitmap);

        ivGatling =findViewById(R.id.ivGatling);
        Bitmap gatlingBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.gatling, 256, 256);
        ivGatling.setImageBitmap(gatlingBitmap);

        ivGrenade= findViewById(R.id.ivGrenade);
        Bitmap grenadeBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.grenade, 256, 256);
        ivGrenade.setImageBitmap(grenadeBitmap);

        ivKatana=findViewById(R.id.ivKatana);
        Bitmap katanaBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.katana, 256, 256);
        ivKatana.setImageBitmap(katanaBitmap);

        ivM60= findViewById(R.id.ivM60);
        Bitmap m60Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.m60, 256, 256);
        ivM60.setImageBitmap(m60Bitmap);

        ivM79= findViewById(R.id.ivM79);
        Bitmap m79Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.m79, 256, 256);
        ivM79.setImageBitmap(m79Bitmap);

        ivM249= findViewById(R.id.ivM249);
        Bitmap m249Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.m249, 256, 256);
        ivM249.setImageBitmap(m249Bitmap);

        ivMachete= findViewById(R.id.ivMachete);
        Bitmap macheteBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.machete, 256, 256);
        ivMachete.setImageBitmap(macheteBitmap);

        ivMgl140= findViewById(R.id.ivMgl140);
        Bitmap mgl140Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.mgl140, 256, 256);
        ivMgl140.setImageBitmap(mgl140Bitmap);

        ivMp5= findViewById(R.id.ivMp5);
        Bitmap mp5Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.mp5, 256, 256);
        ivMp5.setImageBitmap(mp5Bitmap);

        ivMp40= findViewById(R.id.ivMp40);
        Bitmap mp40Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.mp40, 256, 256);
        ivMp40.setImageBitmap(mp40Bitmap);

        ivP90= findViewById(R.id.ivP90);
        Bitmap p90Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.p90, 256, 256);
        ivP90.setImageBitmap(p90Bitmap);

        ivPan= findViewById(R.id.ivPan);
        Bitmap panBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.pan, 256, 256);
        ivPan.setImageBitmap(panBitmap);

        ivRgs50= findViewById(R.id.ivRgs50);
        Bitmap rgs50Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.rgs50, 256, 256);
        ivRgs50.setImageBitmap(rgs50Bitmap);

        ivSvd= findViewById(R.id.ivSvd);
        Bitmap svdBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.svd, 256, 256);
        ivSvd.setImageBitmap(svdBitmap);

        ivUmp= findViewById(R.id.ivUmp);
        Bitmap umpBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.ump, 256, 256);
        ivUmp.setImageBitmap(umpBitmap);

        ivVss= findViewById(R.id.ivVss);
        Bitmap vssBitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.vss, 256, 256);
        ivVss.setImageBitmap(vssBitmap);

        ivXm8 = findViewById(R.id.ivXm8);
        Bitmap xm8Bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.xm8, 256, 256);
        ivXm8.setImageBitmap(xm8Bitmap);
    }

    /**
     * Puts the first native ad from MyApplication into fl_adplaceholder. The null checks cover a
     * missing list or a null first entry. An empty list makes get(0) throw
     * IndexOutOfBoundsException; the catch turns that into a gone slot, as it does for any failure
     * while inflating or populating.
     */
    public void showAdInFirstPlaceholder() {
        try {
            if (MyApplication.getInstance().getNativeAds() != null &&
                    MyApplication.getInstance().getNativeAds().get(0) != null) {


                NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);

                LayoutInflater inflater = LayoutInflater.from(this);
                // The view is inflated with no parent because it is added to the slot by hand
                // below, and a fresh view is made on every call.
                @SuppressLint("InflateParams")
                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_unified2, null);

                // AppUtils fills the inflated ad view's assets from nativeAd before the view is
                // attached.
                AppUtils.populateSmallNativeAdView(nativeAd, adView);
                fl_adplaceholder.setVisibility(View.VISIBLE);
                // Clearing the slot first stops a refill from apply from stacking a second ad view
                // on top of the one added in onCreate.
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

    /**
     * Follows the same steps as showAdInFirstPlaceholder, but for fl_adplaceholder2. It also reads
     * index 0, so every slot shows the same NativeAd object, each inflated into its own view.
     */
    public void showAdInSecondPlaceholder() {
        try {
            if (MyApplication.getInstance().getNativeAds() != null &&
                    MyApplication.getInstance().getNativeAds().get(0) != null) {

                fl_adplaceholder2.setVisibility(View.VISIBLE);

                NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);

                LayoutInflater inflater = LayoutInflater.from(this);
                @SuppressLint("InflateParams")
                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_unified2, null);

                AppUtils.populateSmallNativeAdView(nativeAd, adView);
                fl_adplaceholder2.setVisibility(View.VISIBLE);
                fl_adplaceholder2.removeAllViews();
                fl_adplaceholder2.addView(adView);
            } else {
                fl_adplaceholder2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fl_adplaceholder2.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same steps for fl_adplaceholder3. Here the slot is made visible before the ad
     * view is inflated, so if inflating or populating throws, the catch hides it again.
     */
    public void showAdInThirdPlaceholder() {
        try {
            if (MyApplication.getInstance().getNativeAds() != null &&
                    MyApplication.getInstance().getNativeAds().get(0) != null) {


                fl_adplaceholder3.setVisibility(View.VISIBLE);

                NativeAd nativeAd = MyApplication.getInstance().getNativeAds().get(0);

                LayoutInflater inflater = LayoutInflater.from(this);
                @SuppressLint("InflateParams")
                NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_unified2, null);
                AppUtils.populateSmallNativeAdView(nativeAd, adView);

                fl_adplaceholder3.removeAllViews();
                fl_adplaceholder3.addView(adView);


            } else {
                fl_adplaceholder3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fl_adplaceholder3.setVisibility(View.GONE);
        }
    }

    /**
     * Event 1 schedules a refill of all three ad placeholders and returns 2; any other event
     * does nothing and returns 3.
     */
    @Override
    public int apply(int eventId, Object args) {

        switch (eventId) {

            case 1:

                // runOnUiThread lets apply be called from any thread. Inside it, Looper.myLooper()
                // returns the main looper, so the handler runs the refill on the UI thread 500 ms
                // later.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Handler handler = new Handler(Looper.myLooper());

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // All three slots are refilled together. Each one either replaces
                                // its content through removeAllViews or goes gone if ads are still
                                // unavailable.
                                showAdInFirstPlaceholder();
                                showAdInSecondPlaceholder();
                                showAdInThirdPlaceholder();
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
        setContentView(R.layout.activity_weapons);

        // setupViews must come before startSlideAnimations and the listeners, because they all use
        // the fields it assigns.
        setupViews();

        startSlideAnimations();

        // requestAds returns without waiting, and the fill calls below run right after it.
        requestAds();


        // Fills the placeholders from ads already held by MyApplication; if none are held yet they
        // stay gone until event 1 refills them.
        showAdInFirstPlaceholder();
        showAdInSecondPlaceholder();
        showAdInThirdPlaceholder();

        // Each listener passes its image's 1-based position as a string, from "1" here through
        // "20" for ivXm8; for example, ivMachete passes "10". Only that string reaches
        // AppUtils.KEY_IMAGE_DATA, not the view.
        ivAn94.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("1");
            }
        });

        ivBat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("2");
            }
        });

        ivCg15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("3");
            }
        });

        ivGatling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("4");
            }
        });

        ivGrenade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("5");
            }
        });

        ivKatana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("6");
            }
        });

        ivM60.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("7");
            }
        });

        ivM79.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("8");
            }
        });

        ivM249.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("9");
            }
        });

        ivMachete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("10");
            }
        });

        ivMgl140.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("11");
            }
        });

        ivMp5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("12");
            }
        });

        ivMp40.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("13");
            }
        });

        ivP90.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("14");
            }
        });

        ivPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("15");
            }
        });

        ivRgs50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("16");
            }
        });

        ivSvd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("17");
            }
        });

        ivUmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("18");
            }
        });

        ivVss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("19");
            }
        });

        // This is the last of the twenty images. Adding another image takes a new field, a bind in
        // setupViews, an animation in startSlideAnimations and a listener here with the next
        // number.
        ivXm8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWeapon("20");
            }
        });
    }


}
