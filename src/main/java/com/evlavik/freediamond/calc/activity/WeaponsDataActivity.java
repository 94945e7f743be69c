/*
 * Shows one weapon's detail image under a title, with a banner ad and a back button. onCreate
 * relies on BaseAdActivity for the ad request, dialog and network receiver. It then inflates the
 * layout, binds views in setupViews and only then loads the banner into the container that
 * setupViews found. The title comes from the launching intent's "headertext" extra. The image is
 * picked from the static AppUtils.KEY_IMAGE_DATA value rather than from the intent.
 */
package com.evlavik.freediamond.calc.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.AppUtils;

public class WeaponsDataActivity extends BaseAdActivity {


    /**
     * Null until setupViews runs; the banner view is added here.
     */
    private FrameLayout adContainerView;
    private ImageView ivBack, ivDetail;
    private TextView tvTitle;
    private RelativeLayout rl_parent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weapons_data);

        setupViews();
        // Must follow setupViews, which assigns adContainerView; before that the container would
        // be passed as null.
        loadBannerAd(adContainerView);


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow behaves like the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Binds views and sets the background, title and detail image. Called once from onCreate after
     * setContentView, since findViewById needs the inflated layout.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setupViews() {
        adContainerView = findViewById(R.id.adContainerView);
        ivBack = findViewById(R.id.ivBack);
        rl_parent = findViewById(R.id.rl_parent);

        // The background is decoded through AppUtils with a 256 by 256 request and wrapped in a
        // BitmapDrawable for the root layout.
        Bitmap bitmap = AppUtils.decodeSampledBitmap(this.getResources(), R.drawable.app_bg_1, 256, 256);
        BitmapDrawable bdrawable2 = new BitmapDrawable(bitmap);
        rl_parent.setBackground(bdrawable2);


        tvTitle = findViewById(R.id.tvTitle);

        // If the launching intent has no "headertext" extra, getStringExtra returns null.
        tvTitle.setText(getIntent().getStringExtra("headertext"));

        ivDetail = findViewById(R.id.ivDetail);

        // Show the detail image of the selected weapon
        if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("1"))
        {
            // KEY_IMAGE_DATA holds the selection as text, "1" to "20", tested in order; e.g. "7"
            // fails six tests and shows dm60.
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dan94));
        }

        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("2"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dbat));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("3"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dcg15));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("4"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dgatling));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("5"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dgredane));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("6"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dkatana));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("7"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dm60));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("8"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dm79));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("9"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dm249));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("10"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dparang));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("11"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dmgl140));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("12"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dmp5));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("13"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dmp40));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("14"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dp90));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("15"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dpan));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("16"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.drgs50));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("17"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dsvd));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("18"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dump));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("19"))
        {
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dvss));
        }
        else if (AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("20"))
        {
            // A value outside "1" to "20" matches no branch, so ivDetail keeps whatever the layout
            // set.
            ivDetail.setImageDrawable(getResources().getDrawable(R.drawable.dxm8));
        }

    }
}
