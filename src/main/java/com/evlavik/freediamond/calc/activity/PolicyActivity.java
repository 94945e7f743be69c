/*
 * Inflates activity_policy and nothing else; the screen holds no state, listeners or ads.
 */
package com.evlavik.freediamond.calc.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evlavik.freediamond.calc.R;

/**
 * The privacy policy, as plain text.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }
}
