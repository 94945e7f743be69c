/*
 * Checks the spin-and-win screen. Each spin must credit the slice the wheel stops on, the win and
 * lose dialogs must add up, and spins are capped at ten a day. The daily count, the last spin date
 * and the earned total live in the app's shared preferences. Tests seed or reset those keys before
 * or between spins. After a spin they move the clock on 5000 ms so the wheel stops, the total is
 * saved and the result dialog shows.
 */
package com.evlavik.freediamond.calc;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.evlavik.freediamond.calc.Utils.LuckeyView.LuckyWheelView;
import com.evlavik.freediamond.calc.activity.SpinAndWinActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the wheel credits the label of the slice under the pointer, ten spins a day.
 */
public class SpinAndWinTest extends AppTestBase {

    private SharedPreferences prefs;

    @Before
    public void openPrefs() {
        // This is the same preferences file the screen uses, so the tests can seed and read
        // spincouterpreference, passdatepreference and freeearnedpreferencekey.
        prefs = app.getSharedPreferences("freediamondspreference", Context.MODE_PRIVATE);
    }

    @Test
    public void spinsCreditTheLabelUnderThePointerEvenTheLastSliceAndLockTheButtonWhileTheWheelTurns() {
        SpinAndWinActivity spin = start(SpinAndWinActivity.class);
        View button = spin.findViewById(R.id.ivSpin);
        LuckyWheelView wheel = spin.findViewById(R.id.luckyWheel);
        String last = SpinAndWinActivity.arrName[SpinAndWinActivity.arrName.length - 1];
        String label = null;
        int total = 0;

        // Each slice can come up: 200 spins miss the last one once in 10^11 runs.
        for (int i = 0; i < 200 && !last.equals(label); i++) {
            // The count is reset before each spin so the ten-a-day cap never ends the loop early.
            prefs.edit().putInt("spincouterpreference", 0).commit();
            button.performClick();
            // The button is locked while the wheel turns and unlocked once 5000 ms have passed.
            assertFalse(button.isClickable());
            idle(5000);
            assertTrue(button.isClickable());

            // Slices go clockwise from the top; the view turned clockwise by its rotation.
            float turned = ((-wheel.getRotation()) % 360 + 360) % 360;
            label = SpinAndWinActivity.arrName[(int) (turned / (360f / SpinAndWinActivity.arrName.length))];
            // Labels are numeric strings. The running sum must match both the saved total and the
            // on-screen count.
            total += Integer.parseInt(label);
            assertEquals(total, prefs.getInt("freeearnedpreferencekey", -1));
            assertEquals(String.valueOf(total), text(spin, R.id.tvCurrentCoins));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A "0" label shows the try-again dialog instead of a win dialog.
            if (label.equals("0")) {
                assertEquals(spin.getString(R.string.opps_try_again), text(dialog, R.id.tvMsg));
            } else {
                assertEquals(label, text(dialog, R.id.tvWinDiamond));
            }
        }
        assertEquals(last, label);
        // Each spin's refresh receiver is gone once it has refreshed the total.
        assertFalse(shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper -> wrapper.intentFilter.hasAction("MyEarnedDiamomd")));
    }

    @Test
    public void theWinAndLoseDialogsAddUpAndTheirButtonsPlayOnOrLeave() {
        SpinAndWinActivity spin = start(SpinAndWinActivity.class);
        LuckyWheelView wheel = spin.findViewById(R.id.luckyWheel);

        // Slice 3 pays 5, slice 0 pays nothing and slice 5 pays 8, so the total after three stops
        // is 13.
        Dialog win = stopOn(wheel, 3);
        assertEquals("5", text(win, R.id.tvWinDiamond));
        // Play closes only the dialog, so the next spin can follow on the same screen.
        win.findViewById(R.id.ivPlay).performClick();
        assertFalse(win.isShowing());
        Dialog lose = stopOn(wheel, 0);
        assertEquals(spin.getString(R.string.opps_try_again), text(lose, R.id.tvMsg));
        lose.findViewById(R.id.dialogRetryBtn).performClick();
        assertFalse(lose.isShowing());
        assertFalse(spin.isFinishing());

        stopOn(wheel, 5).findViewById(R.id.ivExit).performClick();
        assertEquals(13, prefs.getInt("freeearnedpreferencekey", -1));
        assertEquals("13", text(spin, R.id.tvCurrentCoins));
        assertTrue(spin.isFinishing());
    }

    @Test
    public void tenSpinsADayThenTheFinishedDialogAndANewDayCountsAgain() {
        // The stored date is set to today and the count to 9, so exactly one spin is left.
        long today = AppUtils.parseDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        prefs.edit().putInt("spincouterpreference", 9).putLong("passdatepreference", today).commit();
        SpinAndWinActivity spin = start(SpinAndWinActivity.class);

        spin.findViewById(R.id.ivSpin).performClick();
        assertEquals(10, prefs.getInt("spincouterpreference", -1));
        idle(5000);
        // The eleventh press shows the finished dialog and leaves the count at 10.
        spin.findViewById(R.id.ivSpin).performClick();
        Dialog finished = ShadowDialog.getLatestDialog();
        assertEquals(spin.getString(R.string.spin_finish), text(finished, R.id.tvMsg));
        assertEquals(10, prefs.getInt("spincouterpreference", -1));
        finished.findViewById(R.id.dialogRetryBtn).performClick();
        assertTrue(spin.isFinishing());

        // Moving the date back a day makes the next spin restart the count at 1 and store today
        // again.
        prefs.edit().putLong("passdatepreference", today - 24 * 60 * 60 * 1000L).commit();
        SpinAndWinActivity nextDay = start(SpinAndWinActivity.class);
        nextDay.findViewById(R.id.ivSpin).performClick();
        assertFalse(nextDay.findViewById(R.id.ivSpin).isClickable());
        assertEquals(1, prefs.getInt("spincouterpreference", -1));
        assertEquals(today, prefs.getLong("passdatepreference", -1));
    }

    private static Dialog stopOn(LuckyWheelView wheel, int slice) {
        // The wheel is sent straight to a chosen slice, bypassing the button and its daily count.
        wheel.startRotation(slice);
        idle(5000);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
