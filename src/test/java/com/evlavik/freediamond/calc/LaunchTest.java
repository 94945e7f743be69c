/*
 * Runs the launch path against a local BackendServer on a free port, whose address the app reads
 * from the backend.url system property; the property is set before each test and cleared after it.
 * The tests cover SplashActivity registering the device, saving the config, starting FCMService
 * and moving on to GetStartActivity. They also cover an HTTP error and a refused connection, both
 * of which keep the splash open; FCMService sending and saving the token; and
 * MyFirebaseMessagingService turning data messages into notifications and a new token into a topic
 * subscription. Network answers arrive on real threads, so the tests wait with waitFor rather than
 * idle.
 */
package com.evlavik.freediamond.calc;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.evlavik.freediamond.calc.Services.FCMService;
import com.evlavik.freediamond.calc.Services.MyFirebaseMessagingService;
import com.evlavik.freediamond.calc.activity.GetStartActivity;
import com.evlavik.freediamond.calc.activity.SplashActivity;
import com.evlavik.freediamond.calc.Utils.PrefsManager;
import com.evlavik.freediamond.calc.api.RetrofitClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 3: launch against the backend stand-in, the FCM token service and push messages.
 */
public class LaunchTest extends AppTestBase {

    private BackendServer backend;
    private String deviceId;

    @Before
    public void startBackend() {
        // Port 0 lets the system choose a free port, which port() reads back.
        backend = BackendServer.start(0, Paths.get("stubs/backend/config.properties"));
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.port() + "/api/");
        // The same ANDROID_ID that AppUtils.getHardwareId returns, used to look up the token the
        // backend stored for this device.
        deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Clearing the property keeps one test's backend address from reaching the next.
        System.clearProperty("backend.url");
    }

    @Test
    public void launchRegistersSavesTheConfigStartsTheTokenServiceAndReachesGetStart() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();

        // Peeking leaves the intent in place for assertStarted to consume.
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertStarted(GetStartActivity.class);
        // One launch must register exactly one user.
        assertEquals(1, backend.userCount());
        assertEquals("1", PrefsManager.getInstance().getString("user_id", ""));
        assertEquals("banner-unit-1", AppUtils.getBannerAdId());
        assertEquals("1", AppUtils.getShowInterstitial());
        // The relocation link is stored as the literal text "null", not as an absent value.
        assertEquals("null", AppUtils.getRelocationLink());
        // Shows that the count saved as text parses back to an int.
        assertEquals(2, AppUtils.getNativeAdCount());
        // ExitActivity reads the review keys by name from the same file.
        assertEquals("1", app.getSharedPreferences("freediamondspreference", Context.MODE_PRIVATE).getString("review", ""));
        // The token service starts because no token has been marked sent in this fresh process.
        assertEquals(FCMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void launchStaysOnTheSplashOnAnHttpErrorOrAnUnreachableBackend() throws Exception {
        // A wrong path still reaches the server but gets an HTTP error, and the splash must stay
        // open.
        System.setProperty("backend.url", "http://127.0.0.1:" + backend.port() + "/missing/");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(waitFor(2000, () -> shadowOf(app).peekNextStartedActivity() != null));

        int closedPort;
        // Binding and then closing a socket gives a port that nothing listens on, so the
        // connection is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The service cached with the first URL must be dropped for the new one to be used.
        ReflectionHelpers.setField(RetrofitClient.getInstance(), "apiService", null);
        System.setProperty("backend.url", "http://127.0.0.1:" + closedPort + "/api/");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(waitFor(2000, () -> shadowOf(app).peekNextStartedActivity() != null));
        // An empty banner id shows that the failed launch saved no config.
        assertEquals("", AppUtils.getBannerAdId());
    }

    @Test
    public void tokenServiceSendsTheTokenSavesItAndStopsAndTheNextLaunchLeavesItAlone() throws Exception {
        // create followed by startCommand with flags 0 and start id 1 runs the service the way the
        // system would start it.
        ServiceController<FCMService> controller = Robolectric.buildService(FCMService.class).create().startCommand(0, 1);
        FCMService service = controller.get();

        assertTrue(waitFor(() -> AppUtils.isTokenSent(app)));
        String token = AppUtils.getFcmToken(app);
        assertTrue(token.startsWith("standin-"));
        // The backend keyed the token by this device's ANDROID_ID.
        assertEquals(token, backend.tokenOf(deviceId));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A second launch after the token is marked sent must not start the service again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anEmptyTokenSendsNothing() throws Exception {
        // Built without create, only to call sendTokenToServer directly.
        FCMService service = Robolectric.buildService(FCMService.class).get();
        service.sendTokenToServer(app, "");

        // Two seconds with no user registered shows that no request was made.
        assertFalse(waitFor(2000, () -> backend.userCount() > 0));
        assertFalse(AppUtils.isTokenSent(app));
    }

    @Test
    public void aDataMessageShowsANotificationWithItsImageAndActionButton() throws Exception {
        // A local server on a free port serves the app logo as the notification image.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/image.png", exchange -> {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            app.getResources().openRawResource(R.drawable.ic_logo).transferTo(png);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                png.writeTo(body);
            }
        });
        images.start();
        // finally stops the image server even if a delivery throws.
        try {
            deliver(new Intent().putExtra("title", "Hello").putExtra("body", "New tips"));
            // The second message adds an image address and an action with its button text.
            deliver(new Intent().putExtra("title", "Sale").putExtra("body", "Look")
                    .putExtra("image", "http://127.0.0.1:" + images.getAddress().getPort() + "/image.png")
                    .putExtra("action", "open").putExtra("actionText", "Open"));
        } finally {
            images.stop(0);
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are keyed by title, so the checks do not depend on their order.
        java.util.Map<String, Notification> byTitle = new java.util.HashMap<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            byTitle.put(notification.extras.getString(Notification.EXTRA_TITLE), notification);
        }
        assertEquals(2, byTitle.size());
        Notification plain = byTitle.get("Hello");
        assertEquals("New tips", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Without an action extra the notification has no buttons.
        assertNull(plain.actions);
        Notification rich = byTitle.get("Sale");
        // The fetched image ends up as the big picture.
        assertNotNull(rich.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Open", rich.actions[0].title.toString());
    }

    @Test
    public void aNewTokenSubscribesToTheTopic() {
        deliver(new Intent().putExtra("token", "new-token"));

        // The subscription is checked through the topic set saved in the messaging preferences
        // file.
        assertTrue(app.getSharedPreferences("firebase_messaging_standin", Context.MODE_PRIVATE)
                .getStringSet("topics", java.util.Collections.emptySet()).contains("freediamonds"));
    }

    private void deliver(Intent extras) {
        // Each message gets its own service run, and idle(10) lets work posted to the main looper
        // finish.
        Robolectric.buildService(MyFirebaseMessagingService.class, extras).create().startCommand(0, 1);
        idle(10);
    }
}
