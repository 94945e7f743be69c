/*
 * Shows one tip. The header, title and body text arrive as string extras and are set into text
 * views over a decoded background. The title and body then fade in, and a banner ad is loaded into
 * its container.
 */
package com.evlavik.freediamond.calc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.R;

public class TipsandTricksDataActivity extends BaseAdActivity {

    private FrameLayout adContainerView;
    private RelativeLayout rl_parent;
    private ImageView ivBack;
    private TextView tvHeadertext;
    private TextView tvTitle;
    private TextView tvData;

    /**
     * Both text views share one Animation instance. setAnimation attaches it without calling
     * start, and an animation freshly returned by loadAnimation begins on the first frame it is
     * drawn.
     */
    private void startEntryAnimation() {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_close_enter);
        tvTitle.setAnimation(anim);
        tvData.setAnimation(anim);
    }

    private void initViews() {
        adContainerView = findViewById(R.id.adContainerView);
        rl_parent = findViewById(R.id.rl_parent);
        Bitmap background = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        BitmapDrawable backgroundDrawable = new BitmapDrawable(background);
        rl_parent.setBackground(backgroundDrawable);
        ivBack = findViewById(R.id.ivBack);
        Bitmap back = AppUtils.decodeSampledBitmap(getResources(), R.drawable.ic_back, 500, 500);
        ivBack.setImageBitmap(back);

        tvHeadertext = findViewById(R.id.tvHeadertext);
        // getStringExtra returns null when a key is missing, and TextView shows null as empty
        // text, so a caller that leaves out an extra gets a blank view, not a crash.
        String headertext = getIntent().getStringExtra("headertext");
        tvHeadertext.setText(headertext);
        tvTitle = findViewById(R.id.tvTitle);
        String titletext = getIntent().getStringExtra("titletext");
        tvTitle.setText(titletext);
        tvData = findViewById(R.id.tvData);
        String datatext = getIntent().getStringExtra("datatext");
        tvData.setText(datatext);
        tvData.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_and_tricks_data);
        // initViews runs before loadBannerAd and the back listener because both use views it
        // assigns.
        initViews();
        startEntryAnimation();
        loadBannerAd(adContainerView);

        ivBack.setOnClickListener(view -> onBackPressed());
    }

}
