/*
 * Runs the exit-confirmation screen. It decodes its images, asks the shared AdManager to load ads
 * with this activity as the IndexedValueCallback, shows the first cached native ad, and may ask
 * the user for a review. The review path reads two SharedPreferences keys: checkReviewEligibility
 * continues only when "review" is "1". launchInAppReview then uses the Play in-app review flow,
 * falling back to a custom rate-us dialog when a successful review already happened,
 * "in_appreview" is "0", or the flow fails. Yes ends the whole process, while No goes back to
 * GetStartActivity.
 */
package com.evlavik.freediamond.calc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.MyApplication;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.ads.AdManager;
import com.evlavik.freediamond.calc.ads.IndexedValueCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

public class ExitActivity extends BaseAdActivity implements IndexedValueCallback {

    private SharedPreferences sharedPreferences;
    private ConstraintLayout ivParentBG;
    private ImageView exitBtnYes, exitBtnNo;
    private ImageView exitBanner;
    /**
     * Static, so it outlives this activity instance and is shared by all instances until the
     * process ends. It is set only after a successful review flow, after which launchInAppReview
     * goes straight to the rate-us dialog.
     */
    private static boolean isReviewDialogAsked = false;
    private FrameLayout fl_adplaceholder;

    private void initViews() {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        sharedPreferences = getSharedPreferences("freediamondspreference", MODE_PRIVATE);
        ivParentBG = findViewById(R.id.ivParentBG);
        Bitmap drawableone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.app_bg_1, 256,256);
        BitmapDrawable backgroundone = new BitmapDrawable(drawableone);
        ivParentBG.setBackground(backgroundone);

        exitBanner = findViewById(R.id.exitBanner);
        Bitmap bitmapone = AppUtils.decodeSampledBitmap(getResources(),R.drawable.exit_top_banner,256,256);
        exitBanner.setImageBitmap(bitmapone);

        exitBtnYes = findViewById(R.id.exitBtnYes);
        Bitmap bitmaptwo = AppUtils.decodeSampledBitmap(getResources(),R.drawable.ok_button,256,256);
        exitBtnYes.setImageBitmap(bitmaptwo);

        exitBtnNo = findViewById(R.id.exitBtnNo);
        Bitmap bitmapthree = AppUtils.decodeSampledBitmap(getResources(),R.drawable.cancel_btn,256,256);
        exitBtnNo.setImageBitmap(bitmapthree);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        initViews();
        // Order matters: initViews assigns fl_adplaceholder and sharedPreferences, which
        // showNativeAd and checkReviewEligibility read. showNativeAd runs at once with whatever
        // ads the application already holds, and apply event 1 shows it again later.
        requestAds();
        showNativeAd();
        checkReviewEligibility();
        exitBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish followed by System.exit(0) terminates the process, which also clears
                // static state such as isReviewDialogAsked.
                finish();
                System.exit(0);
            }
        });
        exitBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No does not just close this screen: it starts a new GetStartActivity, which runs
                // its full onCreate again, and then finishes this one.
                startActivity(new Intent(ExitActivity.this, GetStartActivity.class));
                finish();
            }
        });

    }


    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    /**
     * Always returns true. If "in_appreview" is anything but "0" and no review has succeeded yet,
     * it requests ReviewInfo and returns at once, leaving the outcome to requestReviewFlow; a
     * missing key reads as the empty default and so counts as not "0". Otherwise it shows the
     * rate-us dialog. The listener runs only after a successful review flow.
     */
    public boolean launchInAppReview(View.OnClickListener onClickListener) {

        String shouldShowReview = sharedPreferences.getString("in_appreview", "");
        if (!shouldShowReview.equalsIgnoreCase("0")) {
            if (!isReviewDialogAsked) {
                ReviewManager manager = ReviewManagerFactory.create(this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                request.addOnCompleteListener(task -> requestReviewFlow(manager, onClickListener, task));
                return true;
            }
        }
        showRateUsDialog();

        return true;
    }

    /**
     * Runs when the ReviewInfo request completes. With a result, it launches the Play review flow
     * and attaches separate failure, completion and success listeners; without one, it falls back
     * to the rate-us dialog.
     */
    private void requestReviewFlow(ReviewManager manager, View.OnClickListener mReviewFinished, Task<ReviewInfo> task) {

        if (task.isSuccessful()) { // if reviewInfo object is fetched
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnFailureListener(e -> {
                onReviewFailed(e);
            });
            flow.addOnCompleteListener(v -> {
                Log.e("inAppReview", " onComplete");
            });
            flow.addOnSuccessListener(reviewId -> {
                onReviewSucceeded(mReviewFinished, reviewId);
            });
        } else { // if task is unsuccessful
            showRateUsDialog();
        }
    }


    /**
     * Marks the review as done for the rest of the process, then calls the caller's listener with
     * a null view, so listeners passed here must not use their View argument.
     */
    private void onReviewSucceeded(View.OnClickListener mReviewFinished, Void aVoid) {
        Log.e("inAppReview", " onSuccess ");
        isReviewDialogAsked = true;
        Toast.makeText(this, "Thanks for the feedback!", Toast.LENGTH_SHORT).show();
        mReviewFinished.onClick(null);
    }

    private void onReviewFailed(Exception e) {
        Log.e("inAppReview", " onFailure " + e.getMessage());
        Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        showRateUsDialog();
    }

    private void requestAds() {
            AdManager.getInstance().setAdCount(4).loadAds(this, 1000);
    }

    /**
     * Shows the dialog 500 ms later on the calling thread's looper. Looper.myLooper() is non-null
     * because the callers run on the main thread, which also holds for the Play Task listeners
     * since listeners added without an executor run there.
     */
    private void showRateUsDialog() {
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void run() {
                Dialog dialog = new Dialog(ExitActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The dialog is not cancelable, so back presses and outside taps are ignored and
                // only the close or rate button dismisses it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_rateus);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                ImageView dialogImg = dialog.findViewById(R.id.imageView2);
                ImageView rateBtn = dialog.findViewById(R.id.dialogRateusBtn);
                ImageView close = dialog.findViewById(R.id.dialogClose);
                dialogImg.setImageDrawable(getDrawable(R.drawable.rt_dialog));
                close.setImageDrawable(getDrawable(R.drawable.dialog_close));
                rateBtn.setImageDrawable(getDrawable(R.drawable.dialog_rate));
                rateBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayer.start();
                        AppUtils.openPlayStore(ExitActivity.this);
                        dialog.dismiss();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }, 500);
    }
    public void showNativeAd() {
        try {
            // Uses only index 0 of the application-wide native ad list. A null list or null first
            // entry hides the placeholder, while an empty list makes get(0) throw, which the catch
            // below logs, leaving the placeholder unchanged.
            if (MyApplication.getInstance().getNativeAds() != null && MyApplication.getInstance().getNativeAds().get(0) != null) {
                NativeAd unifiedNativeAd = MyApplication.getInstance().getNativeAds().get(0);
                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView) LayoutInflater.from(this).inflate(R.layout.ad_unified, null);
                AppUtils.populateNativeAdView(unifiedNativeAd, adView);
                fl_adplaceholder.setVisibility(View.VISIBLE);
                // Clearing first means repeated calls, such as the delayed one from apply, replace
                // the shown ad view instead of stacking another.
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);
            } else {
                fl_adplaceholder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event 1 hops to the UI thread, waits 500 ms and redraws the native ad, returning 2. Every
     * other id, including 2 and 3, returns 3.
     */
    @Override
    public int apply(int eventId, Object args) {
        switch (eventId) {
            case 1:
                ExitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNativeAd();
                            }
                        }, 500);
                    }
                });
                return 2;
            case 2:
                break;
            case 3:
                return 3;
        }
        return 3;  //  default
    }
    public void checkReviewEligibility() {
        // Only the value "1", ignoring case, triggers a review attempt; a missing key reads as the
        // empty default and skips it. The listener passed on does nothing.
        String shouldShowReview = sharedPreferences.getString("review", "");
            if (shouldShowReview.equalsIgnoreCase("1")) {
            launchInAppReview(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }
}
