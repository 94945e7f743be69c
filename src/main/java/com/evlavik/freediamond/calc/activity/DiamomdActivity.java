/*
 * Shows a diamond information screen. It decodes the background and four images at reduced size,
 * fills a justified description, then plays staggered entry animations. Each of the three small
 * images opens the tips screen with its own title and body text. Before doing so it starts the
 * inherited mediaPlayer and goes through the inherited interstitial helper. initViews must run
 * first, since the animation and click-listener setup read the fields it assigns.
 */
package com.evlavik.freediamond.calc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.R;

public class DiamomdActivity extends BaseAdActivity {

     private ImageView ivBanner;
     private LinearLayout ll_parent;
     private ImageView iv1, iv2, iv3;
     private TextView tvDiamondDescription;


    /**
     * Each view gets its own loaded Animation, so the four can use different resources and
     * timings. The description uses the fade resource, and the three images use the numbered
     * slide-in resources in order.
     */
    private void startEntryAnimations() {
        Animation slideInLeft_1 = AnimationUtils.loadAnimation(this, R.anim.fade_close_enter);
        Animation slideInLeft_2 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_2);
        Animation slideInLeft_3 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_3);
        Animation slideInLeft_4 = AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_left_4);

        tvDiamondDescription.startAnimation(slideInLeft_1);
        iv1.startAnimation(slideInLeft_2);
        iv2.startAnimation(slideInLeft_3);
        iv3.startAnimation(slideInLeft_4);
    }
    /**
     * Starts the inherited mediaPlayer and builds an intent for TipsandTricksDataActivity with the
     * app name as header plus the given title and body. The intent is handed to
     * showInterstitialThenStart instead of being started directly.
     */
    private void openTipsScreen(String title, String datatext) {

        mediaPlayer.start();
        Intent intent = new Intent(DiamomdActivity.this, TipsandTricksDataActivity.class);
        intent.putExtra("headertext", getString(R.string.app_name));
        intent.putExtra("titletext", title);
        intent.putExtra("datatext", datatext);

        showInterstitialThenStart(DiamomdActivity.this, intent, false);
    }
    private void initViews() {
        tvDiamondDescription=findViewById(R.id.tvDiamondDescription);
        // fromHtml parses the resource's markup, and String.valueOf reduces the styled result to
        // plain characters. Tags and entities are resolved, but any bold, italic or link styling
        // is dropped before the text reaches the TextView.
        tvDiamondDescription.setText(String.valueOf(HtmlCompat.fromHtml(getString(R.string.diamond_description), HtmlCompat.FROM_HTML_MODE_LEGACY)));
        tvDiamondDescription.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        ll_parent=findViewById(R.id.ll_parent);
        // Images are decoded through AppUtils.decodeSampledBitmap with a requested 256 by 256 size
        // rather than loaded directly. The background bitmap is wrapped in a BitmapDrawable
        // because setBackground takes a Drawable.
        Bitmap drawableone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.app_bg_1, 256,256);
        BitmapDrawable backgroundone = new BitmapDrawable(drawableone);
        ll_parent.setBackground(backgroundone);

        ivBanner=findViewById(R.id.ivBanner);
       Bitmap bitmapone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.diamond,256,256);
       ivBanner.setImageBitmap(bitmapone);

        iv1=findViewById(R.id.iv1);
        Bitmap bitmaptwo = AppUtils.decodeSampledBitmap(getResources(),R.drawable.dia_1,256,256);
        iv1.setImageBitmap(bitmaptwo);

        iv2=findViewById(R.id.iv2);
        Bitmap bitmapthree = AppUtils.decodeSampledBitmap(getResources(),R.drawable.dia_2,256,256);
        iv2.setImageBitmap(bitmapthree);

        iv3=findViewById(R.id.iv3);
        Bitmap bitmapfour = AppUtils.decodeSampledBitmap(getResources(),R.drawable.dia_3,256,256);
        iv3.setImageBitmap(bitmapfour);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById there searches
        // it and would return null otherwise.
        setContentView(R.layout.activity_diamomd);
        initViews();
        startEntryAnimations();

        // The three listeners differ only in the resource suffix. Tapping iv2, for example, sends
        // diamond_title_2 as the title and the plain-text form of diamond_data_2 as the body.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTipsScreen(getString(R.string.diamond_title_1),String.valueOf(HtmlCompat.fromHtml(getString(R.string.diamond_data_1), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTipsScreen(getString(R.string.diamond_title_2),String.valueOf(HtmlCompat.fromHtml(getString(R.string.diamond_data_2), HtmlCompat.FROM_HTML_MODE_LEGACY)));

            }
        });
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTipsScreen(getString(R.string.diamond_title_3),String.valueOf(HtmlCompat.fromHtml(getString(R.string.diamond_data_3), HtmlCompat.FROM_HTML_MODE_LEGACY)));
            }
        });
    }

}
