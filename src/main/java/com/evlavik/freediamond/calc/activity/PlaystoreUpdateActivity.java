/*
 * Shows a screen that sends the user to an external link. It sets a decoded background and store
 * icon, and a tap on lin_playstore opens the "link" extra with ACTION_VIEW. Any exception from
 * parsing or starting that intent, such as a missing extra or no app to handle it, is caught and
 * ignored, so the tap then does nothing.
 */
package com.evlavik.freediamond.calc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.R;

/**
 * Extends AppCompatActivity rather than BaseAdActivity, so none of the inherited ad or mediaPlayer
 * helpers used by the other screens are available here.
 */
public class PlaystoreUpdateActivity extends AppCompatActivity {
    private LinearLayout ll_parent;
    private ImageView ivplaystoreicon;


    private void initViews() {

        ll_parent = findViewById(R.id.ll_parent);
        Bitmap drawableone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.app_bg_1, 256,256);
        BitmapDrawable backgroundone = new BitmapDrawable(drawableone);
        ll_parent.setBackground(backgroundone);

        ivplaystoreicon = findViewById(R.id.ivplaystoreicon);
        Bitmap bitmapone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.ic_playstore,256,256);
        ivplaystoreicon.setImageBitmap(bitmapone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playstore_update);
        initViews();
        findViewById(R.id.lin_playstore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("link"))));
                }catch (Exception e){

                }
            }
        });
    }
}
