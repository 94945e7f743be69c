/*
 * Shows one vehicle's detail screen. The header, title and body text come from the starting
 * intent's extras "headertext", "titletext" and "datatext". The banner image is chosen from the
 * shared static AppUtils.KEY_IMAGE_DATA, which a calling screen sets before it launches this one.
 * onCreate inflates the layout, runs setupViews to bind every view, loads a banner ad into the
 * container that setupViews found, and then wires the back image to onBackPressed.
 */
package com.evlavik.freediamond.calc.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.R;

public class VehicleDataActivity extends BaseAdActivity {
    private ImageView ivBback, ivBanner;
    private FrameLayout adContainerView;
    private TextView tvHadertext, tvTitle, tvData;
    private LinearLayout ll_parent;

    private void setupViews()
    {
        ivBback = findViewById(R.id.ivBback);
        adContainerView = findViewById(R.id.adContainerView);
        ll_parent =findViewById(R.id.ll_parent);

        // The background is decoded through AppUtils.decodeSampledBitmap with 256 by 256 as the
        // requested size, then wrapped as a drawable for the root layout.
        Bitmap bitmap = AppUtils.decodeSampledBitmap(getResources(), R.drawable.app_bg_1, 256, 256);
        Drawable d = new BitmapDrawable(bitmap);
        ll_parent.setBackground(d);

        tvHadertext = findViewById(R.id.tvHadertext);
        tvHadertext.setText(getIntent().getStringExtra("headertext"));

        ivBanner = findViewById(R.id.ivBanner);

        // Values "1" to "7" each select one banner drawable. Any other value leaves ivBanner with
        // whatever the layout gave it. For example, a caller that stored "3" gets car_banner_moto.
        if(AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("1"))
        {
            ivBanner.setImageDrawable(getResources().getDrawable(R.drawable.car_banner_sportcar));

        }
        else
        if(AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("2"))
        {
            ivBanner.setImageDrawable(getResources().getDrawable(R.drawable.car_banner_monstercar));

        }
        else
        if(AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("3"))
        {
            ivBanner.setImageDrawable(getResources().getDrawable(R.drawable.car_banner_moto));

        }
        else
        if(AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("4"))
        {
            ivBanner.setImageDrawable(getResources().getDrawable(R.drawable.car_banner_ambhibian));

        }
        else
        if(AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("5"))
        {
            ivBanner.setImageDrawable(getResources().getDrawable(R.drawable.car_banner_militarycar));

        }
        else
        if(AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("6"))
        {
            ivBanner.setImageDrawable(getResources().getDrawable(R.drawable.car_banner_tuktuk));

        }
        else
        if(AppUtils.KEY_IMAGE_DATA.equalsIgnoreCase("7"))
        {
            ivBanner.setImageDrawable(getResources().getDrawable(R.drawable.car_banner_van));

        }

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("titletext"));

        tvData = findViewById(R.id.tvData);
        tvData.setText(getIntent().getStringExtra("datatext"));
        // Inter-word justification stretches each full line of the body text to the view's width.
        tvData.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_data);

        // This must run before loadBannerAd and the listener below, because adContainerView and
        // ivBback are only assigned inside setupViews.
        setupViews();

        loadBannerAd(adContainerView);




        ivBback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

    }

}
