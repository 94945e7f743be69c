/*
 * Turns a number typed by the user into a diamond or dollar figure, according to the category the
 * calculator menu stored in AppUtils.KEY_IMAGE_DATA. initViews picks the banner from that category
 * and the title comes from the KEY_DIAMOND_TITLE extra. The calculate button runs calculate(),
 * which fills and shows the result panel llInfo. The OK button clears the input and fades the
 * panel out, hiding it after a delay. Because the category is a static field rather than an intent
 * extra, this screen uses whatever value was last written before it started.
 */
package com.evlavik.freediamond.calc.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.AppUtils;

public class CalculateDiamondActivity extends BaseAdActivity {

    private ImageView ivBack, ivOk, ivCalculat, ivDiamomdBanner;
    private TextView tvTitle, tvMsg1, tvMsg2;
    private EditText tvUsd;
    private RelativeLayout ivParentBG;
    private LinearLayout llInfo;
    private FrameLayout adContainerView;

    /**
     * One animation slides the banner, the input field and the calculate button in together.
     */
    private void startAnimations() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_2);
        ivDiamomdBanner.startAnimation(anim);
        tvUsd.startAnimation(anim);
        ivCalculat.startAnimation(anim);
    }

    /**
     * Empty input only sets an error on the field. Otherwise the keyboard is hidden, the category
     * chooses a multiplier and two messages, and llInfo is shown with a slide-in. An unknown
     * category hides llInfo and flags the field instead.
     */
    private void calculate() {

        if (!TextUtils.isEmpty(tvUsd.getText().toString())) {

            mediaPlayer.start();

            Animation anim = AnimationUtils.loadAnimation(CalculateDiamondActivity.this, R.anim.anim_slide_in_left_1);

            // Parsed as a double, so a decimal or a number past an int's range is taken too, and
            // results print with a decimal part.
            double usd = Double.parseDouble(tvUsd.getText().toString());
            double totalDimond;
            // Hiding the soft keyboard keeps it from covering the result panel once that panel
            // appears.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tvUsd.getWindowToken(), 0);


            if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("1")) {
                llInfo.setVisibility(View.VISIBLE);
                llInfo.startAnimation(anim);

                // Category 1 treats the input as a diamond count priced at 0.0125 dollars each: an
                // input of 800 prints 10.0 Dollars.
                double totalUSD = usd * (0.0125);
                tvMsg1.setText("Buying this much Diamonds will cost: ");
                tvMsg2.setText(totalUSD + " Dollars");
            } else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("2")) {
                llInfo.setVisibility(View.VISIBLE);
                llInfo.startAnimation(anim);

                // Category 2 multiplies by 35: an input of 10 prints 350.0 ML Diamonds.
                totalDimond = usd * (35);
                tvMsg1.setText("If you play in ML Rank you will get: ");
                tvMsg2.setText(totalDimond + " ML Diamonds");
            } else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("3")) {
                llInfo.setVisibility(View.VISIBLE);
                llInfo.startAnimation(anim);

                // Category 3 multiplies by 60: an input of 10 prints 600.0 ML Diamonds.
                totalDimond = usd * (60);
                tvMsg1.setText("If you are an advanced member you will get: ");
                tvMsg2.setText(totalDimond + " ML Diamonds");
            } else {
                // Reached only when the static category is something other than 1, 2 or 3; no
                // result is shown.
                llInfo.setVisibility(View.GONE);
                tvUsd.setError("Somthing went wrong!!");
            }

        } else {
            tvUsd.setError("Value can't be empty!!");
        }

    }

    private void initViews() {

        ivBack = findViewById(R.id.ivBack);
        Bitmap back = AppUtils.decodeSampledBitmap(getResources(), R.drawable.ic_back, 100, 100);
        ivBack.setImageBitmap(back);

        ivParentBG = findViewById(R.id.ivParentBG);
        Bitmap parentBG = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        ivParentBG.setBackground(new BitmapDrawable(parentBG));

        ivCalculat = findViewById(R.id.ivCalculat);
        Bitmap calculate = AppUtils.decodeSampledBitmap(getResources(), R.drawable.btn_calculate, 256, 256);
        ivCalculat.setImageBitmap(calculate);

        ivDiamomdBanner = findViewById(R.id.ivDiamomdBanner);

        // For a category other than 1, 2 or 3, no banner drawable is set here.
        if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("1")) {
            ivDiamomdBanner.setImageDrawable(getResources().getDrawable(R.drawable.banner_basic));
        } else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("2")) {
            ivDiamomdBanner.setImageDrawable(getResources().getDrawable(R.drawable.banner_normal));
        } else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("3")) {
            ivDiamomdBanner.setImageDrawable(getResources().getDrawable(R.drawable.banner_advance));
        }

        ivOk = findViewById(R.id.ivOk);
        Bitmap ok = AppUtils.decodeSampledBitmap(getResources(), R.drawable.btn_ok, 256, 256);
        ivOk.setImageBitmap(ok);

        tvUsd = findViewById(R.id.tvUsd);
        // The input field's background is a decoded bitmap wrapped in a BitmapDrawable.
        Bitmap usd = AppUtils.decodeSampledBitmap(getResources(), R.drawable.border_gradient, 256, 256);
        tvUsd.setBackground(new BitmapDrawable(usd));

        tvMsg1 = findViewById(R.id.tvMsg1);
        tvMsg2 = findViewById(R.id.tvMsg2);

        adContainerView = findViewById(R.id.adContainerView);

        tvTitle = findViewById(R.id.tvTitle);

        llInfo = findViewById(R.id.llInfo);

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_diamond);

        initViews();
        startAnimations();
        loadBannerAd(adContainerView);

        // A missing extra yields null, which setText shows as empty text.
        tvTitle.setText(getIntent().getStringExtra(AppUtils.KEY_DIAMOND_TITLE));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });

        ivCalculat.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                calculate();
            }
        });

        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mediaPlayer.start();

                // After clearing, a calculate tap made before retyping hits the empty-input error.
                tvUsd.setText("");

                final Animation anim = AnimationUtils.loadAnimation(CalculateDiamondActivity.this, R.anim.fade_close_exit);
                llInfo.startAnimation(anim);

                // The 200 ms delay lets the fade-out animation play on the still-visible panel
                // before it is set GONE. Hiding it first would cut the animation off.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        llInfo.setVisibility(View.GONE);
                    }
                }, 200);
            }
        });
    }
}
