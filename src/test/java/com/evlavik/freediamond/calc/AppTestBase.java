/*
 * Resets process-wide statics before each test, then hands the Robolectric application to
 * Host.prepare. Helpers run the main looper, poll a condition in real time, save config pairs,
 * start screens and check which screen was started next. idle moves looper time only; waitFor also
 * sleeps, for work that depends on real sockets.
 */
package com.evlavik.freediamond.calc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evlavik.freediamond.calc.Utils.PrefsManager;
import com.evlavik.freediamond.calc.api.RetrofitClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import host.Host;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts each test as a new process of the app would start, on the host that the start uses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void startProcess() {
        // Drops the PrefsManager instance cached by an earlier test.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
        // Nulling the cached API service means the next request builds it again from the current
        // backend.url, which LaunchTest changes between tests.
        ReflectionHelpers.setField(RetrofitClient.getInstance(), "apiService", null);
        // Static fields outlive a test, so the flag is cleared by hand.
        AppUtils.isShowingFullScreenAd = false;
        // The lifecycle library sets itself up once a process: let it do so for this test's app.
        ((AtomicBoolean) ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(
                getClass().getClassLoader(), "androidx.lifecycle.LifecycleDispatcher"), "sInitialized")).set(false);
        app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task due in that span; no real
        // time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return waitFor(10000, condition);
    }

    /**
     * Idles the main looper in real time, so that network answers come in, until the condition
     * holds or the time is up.
     */
    protected static boolean waitFor(long millis, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls in rounds of a 50 ms sleep plus 50 ms of looper time, stopping early once the
        // condition holds; 2000 ms gives 40 rounds.
        for (long i = 0; i < millis / 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        // A final check, so a condition that became true in the last round still counts.
        return condition.getAsBoolean();
    }

    protected static void saveConfig(String... keysAndValues) {
        // Arguments are key, value pairs; an odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            PrefsManager.getInstance().putString(keysAndValues[i], keysAndValues[i + 1]);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // peekNextStartedActivity leaves it in place.
        return shadowOf(app).getNextStartedActivity();
    }

    protected Intent assertStarted(Class<? extends Activity> screen) {
        Intent intent = nextStarted();
        org.junit.Assert.assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
