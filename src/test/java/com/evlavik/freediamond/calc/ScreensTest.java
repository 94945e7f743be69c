/*
 * Drives the app's screens under Robolectric. Each test starts an activity through the inherited
 * helpers and clicks a view. It then checks the intent started next, the text shown or the dialog
 * that appears. Remote settings are written with saveConfig before the screen is started. The
 * private helpers at the end wrap the shadows of ConnectivityManager, Log and the application's
 * receiver list, so the tests can cut or restore the network and can see whether an in-app review
 * was asked for.
 */
package com.evlavik.freediamond.calc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavik.freediamond.calc.Utils.NetworkChangeReceiver;
import com.evlavik.freediamond.calc.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens' buttons, the calculator, the detail screens, the exit screen and the no-internet
 * dialog.
 */
public class ScreensTest extends AppTestBase {

    /**
     * The Play Store page of this app's own package. The rate button, the share text and the
     * rate-us dialog are all expected to point here.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.evlavik.freediamond.calc";

    @Test
    public void getStartWithALinkOpensTheUpdateScreenWhoseButtonOpensTheLink() {
        // With a relocation link in the config, the get-start screen goes straight to the update
        // screen and finishes itself. The link travels as the "link" extra.
        saveConfig("relocation_link", "https://example.com/new-app");
        Activity getStart = start(GetStartActivity.class);

        Intent update = assertStarted(PlaystoreUpdateActivity.class);
        assertEquals("https://example.com/new-app", update.getStringExtra("link"));
        assertTrue(getStart.isFinishing());
        // The started intent is handed to start so the update screen receives the extra. Its
        // button must then open a VIEW intent for exactly that link.
        start(PlaystoreUpdateActivity.class, update).findViewById(R.id.lin_playstore).performClick();
        assertView("https://example.com/new-app");
    }

    @Test
    public void getStartWithoutALinkGoesHomeOrOnBackToExit() {
        // Here the text "null" counts as no link: opening the screen starts nothing, so
        // nextStarted is null until the button is clicked.
        saveConfig("relocation_link", "null");
        GetStartActivity getStart = start(GetStartActivity.class);
        assertNull(nextStarted());

        getStart.findViewById(R.id.ivGetStart).performClick();
        assertStarted(HomeActivity.class);
        // A fresh get-start screen is used for the back press. Back leads to the exit screen
        // rather than simply closing.
        start(GetStartActivity.class).onBackPressed();
        assertStarted(ExitActivity.class);
    }

    @Test
    public void homeButtonsOpenWhatTheyName() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.ivStart).performClick();
        assertStarted(ApplicationActivity.class);
        home.findViewById(R.id.ivRate).performClick();
        assertView(STORE);
        home.findViewById(R.id.ivMore).performClick();
        // Passing null to assertView skips the exact-data check, so only the developer-page prefix
        // is compared.
        assertTrue(assertView(null).getData().toString().startsWith("https://play.google.com/store/apps/developer?id="));
        home.findViewById(R.id.ivShare).performClick();
        // Share wraps an ACTION_SEND inside a chooser. The inner intent is read back from
        // EXTRA_INTENT, and its text must contain the store link.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));
        home.findViewById(R.id.ivPrivacy).performClick();
        assertStarted(PolicyActivity.class);
        home.onBackPressed();
        assertStarted(ExitActivity.class);
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        Activity menu = start(ApplicationActivity.class);
        clickAndExpect(menu, R.id.ivGuide, DataTopicActivity.class);
        clickAndExpect(menu, R.id.ivCalculator, AllDiamondCalculatorActivity.class);
        clickAndExpect(menu, R.id.ivSpinandWin, SpinAndWinActivity.class);

        Activity topics = start(DataTopicActivity.class);
        clickAndExpect(topics, R.id.ivTipsandTricks, TipsandTricksActivity.class);
        clickAndExpect(topics, R.id.ivWeapons, WeaponsActivity.class);
        clickAndExpect(topics, R.id.ivVehicles, VehicleActivity.class);
        clickAndExpect(topics, R.id.ivCharacters, CharactersActivity.class);
        clickAndExpect(topics, R.id.ivDiamonds, DiamomdActivity.class);
    }

    @Test
    public void eachCalculatorShowsItsTitleAndResult() {
        // Three parallel arrays are read with the same index: button i must show title i, and
        // input i must give result i. Basic divides by 80 (800 gives 10.0 Dollars). Normal
        // multiplies by 35 (10 gives 350.0). Advance multiplies by 60 (10 gives 600.0).
        int[] buttons = {R.id.ivBasicCalculator, R.id.ivNormalCalculaotor, R.id.ivAdvanceCalculator};
        int[] titles = {R.string.basic_diamond, R.string.normal_diamond, R.string.advance_diamod};
        String[] inputs = {"800", "10", "10"};
        String[] results = {"10.0 Dollars", "350.0 ML Diamonds", "600.0 ML Diamonds"};
        Activity menu = start(AllDiamondCalculatorActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            // Every pass clicks on the same menu activity, and each opens the one shared
            // calculator screen with its own title.
            Activity calculator = openCalculator(menu, buttons[i]);
            assertEquals(app.getString(titles[i]), text(calculator, R.id.tvTitle));
            ((EditText) calculator.findViewById(R.id.tvUsd)).setText(inputs[i]);
            calculator.findViewById(R.id.ivCalculat).performClick();
            assertEquals(results[i], text(calculator, R.id.tvMsg2));
            assertEquals(View.VISIBLE, calculator.findViewById(R.id.llInfo).getVisibility());
        }
    }

    @Test
    public void anEmptyFieldShowsItsErrorADecimalCountsAndOkClearsAndHidesTheResult() {
        Activity calculator = openCalculator(start(AllDiamondCalculatorActivity.class), R.id.ivBasicCalculator);
        EditText usd = calculator.findViewById(R.id.tvUsd);
        View info = calculator.findViewById(R.id.llInfo);
        calculator.findViewById(R.id.ivCalculat).performClick();
        // getError returns a CharSequence; String.valueOf makes it comparable. A missing error
        // would become "null" and fail the check.
        assertEquals("Value can't be empty!!", String.valueOf(usd.getError()));

        usd.setText("12.5");
        calculator.findViewById(R.id.ivCalculat).performClick();
        // 12.5 / 80 = 0.15625, the same rate as 800 giving 10.0, so decimals are neither rejected
        // nor rounded.
        assertEquals("0.15625 Dollars", text(calculator, R.id.tvMsg2));
        // Otherwise each frame of the panel's fade-out moves the clock on by itself.
        ShadowChoreographer.setPaused(true);
        calculator.findViewById(R.id.ivOk).performClick();
        // OK clears the field at once, but the result panel is hidden only when its fade ends.
        assertEquals("", usd.getText().toString());
        // The panel must still be visible at 199 ms and gone at 200 ms, which pins the fade to
        // exactly 200 ms.
        idle(199);
        assertEquals(View.VISIBLE, info.getVisibility());
        idle(1);
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void tipsCharactersAndDiamondsOpenTheirText() {
        // Tips, characters and diamonds all open the same TipsandTricksDataActivity. Only the
        // title and data strings differ.
        assertDetailText(TipsandTricksActivity.class, R.id.ivTips1, R.string.tip_title_1, R.string.tip1);
        assertDetailText(CharactersActivity.class, R.id.ivHayato, R.string.char_title_1, R.string.char_data_1);
        assertDetailText(DiamomdActivity.class, R.id.iv1, R.string.diamond_title_1, R.string.diamond_data_1);
    }

    @Test
    public void vehiclesAndWeaponsOpenTheirImage() {
        start(VehicleActivity.class).findViewById(R.id.ivMonstercar).performClick();
        // The started intent carries which vehicle was chosen. drawableOf then compares the
        // resource id the banner drawable was built from.
        Activity vehicle = start(VehicleDataActivity.class, assertStarted(VehicleDataActivity.class));
        assertEquals(R.drawable.car_banner_monstercar, drawableOf(vehicle, R.id.ivBanner));

        start(WeaponsActivity.class).findViewById(R.id.ivBat).performClick();
        Activity weapon = start(WeaponsDataActivity.class, assertStarted(WeaponsDataActivity.class));
        assertEquals(R.drawable.dbat, drawableOf(weapon, R.id.ivDetail));
    }

    @Test
    public void exitNoReturnsToGetStartAndYesFinishesAndExits() {
        Activity exit = start(ExitActivity.class);
        // No restarts the get-start screen and finishes the exit screen.
        exit.findViewById(R.id.exitBtnNo).performClick();
        assertStarted(GetStartActivity.class);
        assertTrue(exit.isFinishing());

        exit = start(ExitActivity.class);
        // The current manager is kept so the finally block can put it back, whether or not exit is
        // reached.
        SecurityManager old = System.getSecurityManager();
        // checkExit throws, so the app's System.exit surfaces as a SecurityException instead of
        // stopping the test JVM. Both checkPermission overrides allow everything else, including
        // restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            exit.findViewById(R.id.exitBtnYes).performClick();
            // This line is reached only if the click returned without calling System.exit.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            // The exit status is carried in the message, so this proves the status was 0.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        // The screen must have finished before System.exit was called.
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitTriesTheReviewAndOnItsFailureShowsRateUsWhoseButtonOpensTheStore() throws Exception {
        // Both review flags are on, so leaving goes through the in-app review first.
        saveConfig("review", "1", "in_appreview", "1");
        start(ExitActivity.class);

        // The rate-us dialog comes only after the review attempt fails, which happens later, so
        // the test polls for the dialog rather than idling a fixed time.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertTrue("no review requested", reviewRequested());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRateusBtn).performClick();
        assertView(STORE);
    }

    @Test
    public void exitWithoutInAppReviewShowsRateUsAtOnce() {
        // With in-app review off, the rate-us dialog should show on its own.
        saveConfig("review", "1", "in_appreview", "0");
        start(ExitActivity.class);
        // Half a second on the clock is enough for the rate-us dialog, and no PlayCore review log
        // may appear.
        idle(500);
        Dialog rateUs = ShadowDialog.getLatestDialog();
        assertNotNull(rateUs);
        assertNotNull(rateUs.findViewById(R.id.dialogRateusBtn));
        assertFalse("a review requested", reviewRequested());
    }

    @Test
    public void losingTheNetworkShowsTheDialogAndItsReturnRestartsTheScreen() {
        HomeActivity home = start(HomeActivity.class);
        loseTheNetwork();
        // The no-internet dialog is a static field of BaseAdActivity, shared by every screen.
        assertTrue(BaseAdActivity.dialog.isShowing());

        // A connected Wi-Fi network becomes active again before the receiver is told.
        network().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A phone hands the receiver the activity that registered it, which the restart casts to
        // Activity; Robolectric hands it the sender's ContextImpl. So this one is delivered by hand.
        BaseAdActivity.mNetworkReceiver.onReceive(home, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 20 ms on the clock lets the dialog close and the restart run. The restart finishes this
        // screen and starts a new HomeActivity.
        idle(20);
        assertFalse(BaseAdActivity.dialog.isShowing());
        assertTrue(home.isFinishing());
        assertStarted(HomeActivity.class);
    }

    @Test
    public void retryDismissesTheDialogAndListensAgain() {
        start(HomeActivity.class);
        loseTheNetwork();
        // Receivers are counted before Retry, because Retry must register exactly one more
        // NetworkChangeReceiver.
        long before = networkReceivers();
        BaseAdActivity.dialog.findViewById(R.id.dialogRetryBtn).performClick();
        assertFalse(BaseAdActivity.dialog.isShowing());
        assertEquals(before + 1, networkReceivers());
    }

    private void loseTheNetwork() {
        // Null active network info is how the shadow reports that there is no connection. idle(0)
        // then runs the queued broadcast.
        network().setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(0);
    }

    private ShadowConnectivityManager network() {
        return shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * The review request is detected only by a PlayCore log line that mentions requestInAppReview.
     */
    private static boolean reviewRequested() {
        return ShadowLog.getLogsForTag("PlayCore").stream().anyMatch(log -> log.msg.contains("requestInAppReview"));
    }

    /**
     * Only NetworkChangeReceiver registrations on the application are counted; other receivers are
     * ignored.
     */
    private long networkReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver instanceof NetworkChangeReceiver).count();
    }

    /**
     * Asserts that the next started intent is a VIEW intent and, when link is non-null, that it
     * has that exact data. The intent is returned for further checks.
     */
    private Intent assertView(String link) {
        Intent intent = nextStarted();
        assertNotNull("nothing started", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        if (link != null) {
            assertEquals(link, intent.getDataString());
        }
        return intent;
    }

    private void clickAndExpect(Activity screen, int button, Class<? extends Activity> next) {
        screen.findViewById(button).performClick();
        assertStarted(next);
    }

    /**
     * The calculator gets the started intent, so it sees which of the three modes was chosen.
     */
    private Activity openCalculator(Activity menu, int button) {
        menu.findViewById(button).performClick();
        return start(CalculateDiamondActivity.class, assertStarted(CalculateDiamondActivity.class));
    }

    private void assertDetailText(Class<? extends Activity> list, int item, int title, int data) {
        start(list).findViewById(item).performClick();
        // Every list opens TipsandTricksDataActivity. Its header always shows the app name,
        // whatever list it came from.
        Activity detail = start(TipsandTricksDataActivity.class, assertStarted(TipsandTricksDataActivity.class));
        assertEquals(app.getString(R.string.app_name), text(detail, R.id.tvHeadertext));
        assertEquals(app.getString(title), text(detail, R.id.tvTitle));
        assertEquals(app.getString(data), text(detail, R.id.tvData));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Compares by the resource id the drawable was created from, not by image content.
     */
    private static int drawableOf(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
