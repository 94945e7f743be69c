/*
 * Runs a prize wheel of eight slices whose diamond amounts come from arrName and whose colours
 * come from arrColor, and caps spins at TOTAL_SPIN_COUNT per calendar day. onCreate builds the
 * wheel data and wires the spin button. The spin button checks the stored day and count in
 * SharedPreferences before calling spinWheel. When the wheel stops, the listener adds the slice's
 * amount to the stored diamond total, refreshes the on-screen total through a one-shot broadcast
 * receiver, and shows a win or lose dialog. The preference editor, the running total oldDiamond
 * and the MediaPlayer are fields shared across these steps.
 */
package com.evlavik.freediamond.calc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evlavik.freediamond.calc.AppUtils;
import com.evlavik.freediamond.calc.R;
import com.evlavik.freediamond.calc.Utils.LuckeyView.LuckyWheelView;
import com.evlavik.freediamond.calc.Utils.LuckeyView.model.LuckeyViewItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class SpinAndWinActivity extends BaseAdActivity {
    private LuckyWheelView luckyWheelView;
    private List<LuckeyViewItem> data = new ArrayList<>();
    /**
     * Slice labels, parsed as the diamond amounts that are won; a "0" entry counts as a loss.
     */
    public static String[] arrName = new String[]{"0", "2", "0", "5", "0", "8", "0", "10", };
    private int oldDiamond=0;
    /**
     * One colour per slice, paired with arrName by position; the build loop runs over
     * arrName.length, so this array must be at least as long.
     */
    public static int[] arrColor = new int[]{-771207, -14244198, -8079454, -9154874,-32468, -7155904, -1067500, -909016} ;
    public static final int TOTAL_SPIN_COUNT = 10;
    private TextView tvCurrentCoins, tvSpinCounter;
    private ImageView ivBack, ivCurrentCoinsBG, img, ivWheel, ivWheelCenter, ivSpin;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String todayMills;
    private ConstraintLayout cn_parent;
    private FrameLayout adContainerView;
    private MediaPlayer mediaPlayer;


    private int pickRandomIndex() {
        Random rand = new Random();
        // Returns 0 to data.size() - 1, which is 0 to 7 for the eight slices, as the slice the
        // wheel is told to stop on.
        return rand.nextInt(data.size());
    }

    private int randomRoundCount() {
        Random rand = new Random();
        // nextInt(10) + 10 gives 10 to 19 rounds; it is called once in onCreate, so every spin in
        // one activity instance uses the same round count.
        return rand.nextInt(TOTAL_SPIN_COUNT) + TOTAL_SPIN_COUNT;
    }

    private void showLoseDialog(String msg, boolean isFinish) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed by back or an outside tap, so the button is the only way
        // out and always reaches showInterstitial.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_no_earn_diamond);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvMsg = dialog.findViewById(R.id.tvMsg);
        ImageView ivOk = dialog.findViewById(R.id.dialogRetryBtn);

        tvMsg.setText(msg);
        // isFinish picks both the button image and the flag passed to showInterstitial: true for
        // the daily-limit message, false for a zero-prize retry.
        ivOk.setImageDrawable(getDrawable(isFinish ? R.drawable.exit_btn : R.drawable.retrybtn2));
        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showInterstitial(SpinAndWinActivity.this, isFinish);
            }
        });
        dialog.show();
    }

    private void showWinDialog(String amount) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_win_spin);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView ivDilogBg = dialog.findViewById(R.id.ivDilogBg);
        ImageView ivDiamond = dialog.findViewById(R.id.ivDiamond);
        ImageView ivPlay = dialog.findViewById(R.id.ivPlay);
        ImageView ivExit = dialog.findViewById(R.id.ivExit);
        TextView tvWinDiamond = dialog.findViewById(R.id.tvWinDiamond);
        // amount is the raw slice label, such as "5", shown as is.
        tvWinDiamond.setText(amount);

        ivDilogBg.setImageDrawable(getDrawable(R.drawable.dialog_bg_2));
        ivDiamond.setImageDrawable(getDrawable(R.drawable.diamond_dialog));
        ivPlay.setImageDrawable(getDrawable(R.drawable.play_btn));
        ivExit.setImageDrawable(getDrawable(R.drawable.exit_btn));

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Play passes false and Exit passes true to showInterstitial, the same flag
                // meaning as in showLoseDialog.
                showInterstitial(SpinAndWinActivity.this, false);
            }
        });
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showInterstitial(SpinAndWinActivity.this, true);
            }
        });
        dialog.show();
    }

    private void spinWheel() {
        ivSpin.setFocusable(false);
        // Disabling the button until onItemSelected turns it back on stops a second tap from
        // starting another rotation or bumping the daily count mid-spin.
        ivSpin.setClickable(false);
        playSpinSound();
        int selectedIndex = pickRandomIndex();
        luckyWheelView.startRotation(selectedIndex);
    }

    /**
     * The editor from edit() is kept in a field and committed later by the setters and the spin
     * listener, which is why the lint warning is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    private void initViews() {
        sharedPreferences = getSharedPreferences("freediamondspreference", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        ivCurrentCoinsBG = findViewById(R.id.ivCurrentCoinsBG);
        // Each image is decoded through AppUtils.decodeSampledBitmap with a requested size of 256
        // by 256 and set as a bitmap.
        Bitmap bitmap = AppUtils.decodeSampledBitmap(getResources(),R.drawable.ic_btn_top_coin_bg,256,256);
        ivCurrentCoinsBG.setImageBitmap(bitmap);
        img = findViewById(R.id.img);
        Bitmap bitmap1 = AppUtils.decodeSampledBitmap(getResources(),R.drawable.ic_wheel_top_triangle,256,256);
        img.setImageBitmap(bitmap1);
        ivWheel = findViewById(R.id.ivWheel);
        Bitmap bitmap2 = AppUtils.decodeSampledBitmap(getResources(),R.drawable.ic_wheel,256,256);
        ivWheel.setImageBitmap(bitmap2);
        ivWheelCenter = findViewById(R.id.ivWheelCenter);
        Bitmap bitmap3 = AppUtils.decodeSampledBitmap(getResources(),R.drawable.ic_wheel_center,256,256);
        ivWheelCenter.setImageBitmap(bitmap3);
        ivSpin = findViewById(R.id.ivSpin);
        Bitmap bitmap4 = AppUtils.decodeSampledBitmap(getResources(),R.drawable.ic_btn_spin,256,256);
        ivSpin.setImageBitmap(bitmap4);
        adContainerView = findViewById(R.id.adContainerView);
        luckyWheelView = findViewById(R.id.luckyWheel);
        tvCurrentCoins = findViewById(R.id.tvCurrentCoins);
        // Seeds the running total from the same key the spin listener writes, defaulting to 0 on
        // first launch.
        oldDiamond = sharedPreferences.getInt("freeearnedpreferencekey", 0);
        tvCurrentCoins.setText(String.valueOf(oldDiamond));
        ivBack = findViewById(R.id.ivBack);
        cn_parent=findViewById(R.id.cn_parent);
        Bitmap bitmap5 = AppUtils.decodeSampledBitmap(getResources(),R.drawable.app_bg_1,256,256);
        Drawable image = new BitmapDrawable(bitmap5);
        cn_parent.setBackground(image);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_and_win);
        initViews();
        // initViews must run first because it assigns adContainerView and luckyWheelView.
        loadBannerAd(adContainerView);

        data = new ArrayList<>();
        for (int i = 0; i < arrName.length; i++) {
            LuckeyViewItem luckyItem = new LuckeyViewItem();
            luckyItem.text = arrName[i];
            luckyItem.color = arrColor[i];
            data.add(luckyItem);
        }
        luckyWheelView.setData(data);

        luckyWheelView.setRound(randomRoundCount());

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                ivSpin.setFocusable(true);
                ivSpin.setClickable(true);
                Log.e("TAG", "Selected index : " + index);
                // An index of 0 is changed to 1, so both 0 and 1 read arrName[0]; otherwise index
                // n reads arrName[n - 1], for example index 4 reads "5".
                if (index - 1 == -1) {
                    index = 1;
                }
                // Handle the end of the rotation (e.g., show a dialog or toast)
                if (!SpinAndWinActivity.this.isFinishing() && SpinAndWinActivity.this != null) {

                    int newDiamomds=Integer.parseInt(arrName[index - 1]);
                    // Example: a stored total of 12 and a "5" slice commits 17.
                    int totalDiamonds = oldDiamond + newDiamomds;
                    editor.putInt("freeearnedpreferencekey", totalDiamonds);
                    editor.commit();

                    // The receiver reloads oldDiamond from preferences, so the next spin adds to
                    // the updated total, and then unregisters itself.
                    CoinsRefreshReceiver coinsRefreshReceiver = new CoinsRefreshReceiver();
                    // The receiver is registered just before the broadcast it waits for, so it
                    // fires for this spin's update.
                    SpinAndWinActivity.this.registerReceiver(coinsRefreshReceiver, new IntentFilter("MyEarnedDiamomd"));
                    SpinAndWinActivity.this.sendBroadcast(new Intent("MyEarnedDiamomd"));

                    // A "0" slice shows the retry dialog; any other label shows the win dialog
                    // with that amount.
                    if(arrName[index-1].equalsIgnoreCase("0"))
                    {
                        showLoseDialog(getString(R.string.opps_try_again), false);

                    }
                    else {
                        showWinDialog(arrName[index - 1]);

                    }
                }
            }
        });
        // SpinningDate
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String todayString = simpleDateFormat.format(calendar.getTime());
        // The day key is computed once here, so every tap in this activity instance compares
        // against the day on which it was created.
        todayMills = String.valueOf(AppUtils.parseDate(todayString));
        ivSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int spinCount = getSpinCount();
                long pass_date = Long.parseLong(todayMills);
                long saved_date = getPassDate();
                // Same stored day with fewer than 10 spins: spin and count it. Example: a count of
                // 9 spins and stores 10, and the next tap that day falls to the finish dialog.
                if (pass_date == saved_date && spinCount < TOTAL_SPIN_COUNT) {
                    spinWheel();
                    setSpinCount(spinCount + 1);
                    setPassDate(Long.parseLong(todayMills));
                } else {
                    // A different stored day, including the default 0 on first launch, resets the
                    // count, spins, and stores a count of 1.
                    if (pass_date != saved_date) {
                        //setting 0 spin again
                        setSpinCount(0);
                        setPassDate(Long.parseLong(todayMills));
                        spinWheel();
                        // commit updates the stored values before returning, so this read sees the
                        // 0 just written and the count becomes 1.
                        int spinCountNow = getSpinCount();
                        setSpinCount(spinCountNow + 1);
                    } else {
                        //show dialog spining finished
                        showLoseDialog(getString(R.string.spin_finish), true);
                    }
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    public long getPassDate() {
        // Holds the value AppUtils.parseDate returned for the day of the last spin; 0 when never
        // set.
        return sharedPreferences.getLong("passdatepreference", 0);
    }
    public int getSpinCount() {
        return sharedPreferences.getInt("spincouterpreference", 0);
    }
    public void playSpinSound() {
        try {
            // A new player is created for every spin and stored in the field, which onDestroy
            // checks.
            mediaPlayer = MediaPlayer.create(this, R.raw.wheel_spin);
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player releases itself when the sound ends, so a finished player needs
                    // no cleanup later.
                    mediaPlayer.release();
                }
            });
        } catch (Exception anException) {
            anException.printStackTrace();
        }
    }

    public void setPassDate(long mPassDate) {
        editor.putLong("passdatepreference", mPassDate);
        // commit writes synchronously, so the spin button's next read sees the new value.
        editor.commit();
    }
    public void setSpinCount(int mSpinCount) {
        editor.putInt("spincouterpreference", mSpinCount);
        editor.commit();
    }

    /**
     * An inner class so that it can read the activity's preferences and coin label and unregister
     * itself from the activity.
     */
    public class CoinsRefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.i("mRun", "Called");

            oldDiamond=sharedPreferences.getInt("freeearnedpreferencekey",0);
            tvCurrentCoins.setText(String.valueOf(oldDiamond));
            // Registered anew for each spin, so it unregisters once it has refreshed the total.
            SpinAndWinActivity.this.unregisterReceiver(this);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Only a player that is still playing is stopped and released here; a finished one was
            // already released by its completion listener.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }
}
