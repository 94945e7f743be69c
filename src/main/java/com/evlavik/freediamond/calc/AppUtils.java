/*
 * Static helpers shared by the screens and services. Most of them store or read one string in the
 * PrefsManager preferences under a fixed key, and reads fall back to "" (or 0 for the native ad
 * count), so a value saved from the splash config is seen by every later reader in the process.
 * The rest build device identity strings, decode scaled drawables, open the store page or a share
 * sheet, turn a day string into epoch millis and fill a native ad view. The two mutable static
 * fields are process-wide state that any caller can read or set.
 */
package com.evlavik.freediamond.calc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.TextView;

import com.evlavik.freediamond.calc.Utils.PrefsManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Shared helpers. The config that SplashActivity saves, the FCM token and its sent flag live in
 * the preferences file of PrefsManager, which ExitActivity also reads by the keys "in_appreview"
 * and "review".
 */
public class AppUtils {

    /**
     * Set by each list screen before it opens a detail screen, which reads it to pick its image.
     */
    public static String KEY_IMAGE_DATA = "";
    public static final String KEY_DIAMOND_TITLE = "diamond_title";
    /**
     * True while an interstitial or the splash is on screen, so the app open ad stays away.
     */
    public static boolean isShowingFullScreenAd = false;

    /**
     * Returns the Settings.Secure ANDROID_ID; LaunchTest reads the same setting to find the token
     * the backend stored for this device.
     */
    public static String getHardwareId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by a single space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getVersionCode(Context context) {
        try {
            // Looks up this app's own package; the int versionCode comes back as decimal text.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Only reached if the package manager cannot find this package; callers then get an
            // empty string instead of an exception.
            return "";
        }
    }

    /**
     * Gives "" while no token is held.
     */
    public static String getFcmToken(Context context) {
        return PrefsManager.getInstance().getString("fcm_token", "");
    }

    public static void saveFcmToken(Context context, String token) {
        PrefsManager.getInstance().putString("fcm_token", token);
    }

    public static boolean isTokenSent(Context context) {
        // The flag is stored as text; Boolean.parseBoolean gives true only for "true" in any
        // letter case, so a missing key (default "false") or any other text reads as not sent.
        return Boolean.parseBoolean(PrefsManager.getInstance().getString("token_sent", "false"));
    }

    public static void setTokenSent(Context context, boolean sent) {
        // Stored as "true" or "false", the form isTokenSent parses back.
        PrefsManager.getInstance().putString("token_sent", String.valueOf(sent));
    }

    public static void saveUserId(String value) {
        // Every save below writes the raw config string unchanged, with no parsing or checking on
        // the way in, so a config value "null" is kept as that text.
        PrefsManager.getInstance().putString("user_id", value);
    }

    public static void saveInAppReview(String value) {
        PrefsManager.getInstance().putString("in_appreview", value);
    }

    public static void saveReview(String value) {
        PrefsManager.getInstance().putString("review", value);
    }

    public static void saveBannerAdId(String value) {
        PrefsManager.getInstance().putString("banner_ad", value);
    }

    public static void saveAppOpenAdId(String value) {
        PrefsManager.getInstance().putString("app_open_ad", value);
    }

    public static void saveInterstitialAd(String value) {
        PrefsManager.getInstance().putString("interstitial_ad", value);
    }

    public static void saveNativeAd1(String value) {
        PrefsManager.getInstance().putString("native_ad_1", value);
    }

    public static void saveNativeAd2(String value) {
        PrefsManager.getInstance().putString("native_ad_2", value);
    }

    public static void saveNativeAdCount(String value) {
        // Kept as text; getNativeAdCount parses it each time it is read.
        PrefsManager.getInstance().putString("native_ad_count", value);
    }

    public static void saveShowAppOpen(String value) {
        // The show flags are compared against "1" by their readers, such as MyApplication.loadAd
        // with equalsIgnoreCase, so any other value turns that ad type off.
        PrefsManager.getInstance().putString("show_app_open", value);
    }

    public static void saveShowBanner(String value) {
        PrefsManager.getInstance().putString("show_banner", value);
    }

    public static void saveShowInterstitial(String value) {
        PrefsManager.getInstance().putString("show_interstitial", value);
    }

    public static void saveShowNative(String value) {
        PrefsManager.getInstance().putString("show_native", value);
    }

    public static void saveRelocationLink(String value) {
        PrefsManager.getInstance().putString("relocation_link", value);
    }

    public static String getBannerAdId() {
        // Getters give "" for a key never saved, which is what a test sees when the launch failed
        // before the config was stored.
        return PrefsManager.getInstance().getString("banner_ad", "");
    }

    public static String getAppOpenAdId() {
        return PrefsManager.getInstance().getString("app_open_ad", "");
    }

    public static String getInterstitialAdId() {
        return PrefsManager.getInstance().getString("interstitial_ad", "");
    }

    public static String getNativeAd1Id() {
        return PrefsManager.getInstance().getString("native_ad_1", "");
    }

    public static String getNativeAd2Id() {
        return PrefsManager.getInstance().getString("native_ad_2", "");
    }

    /**
     * A count that was saved as "null" or is missing reads as 0.
     */
    public static int getNativeAdCount() {
        try {
            // Parsing happens on every call, so a later save of the count takes effect at once;
            // text such as "" or "2.0" also falls to 0.
            return Integer.parseInt(PrefsManager.getInstance().getString("native_ad_count", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getShowAppOpen() {
        return PrefsManager.getInstance().getString("show_app_open", "");
    }

    public static String getShowBanner() {
        return PrefsManager.getInstance().getString("show_banner", "");
    }

    public static String getShowInterstitial() {
        return PrefsManager.getInstance().getString("show_interstitial", "");
    }

    public static String getShowNative() {
        return PrefsManager.getInstance().getString("show_native", "");
    }

    public static String getRelocationLink() {
        return PrefsManager.getInstance().getString("relocation_link", "");
    }

    /**
     * Decodes the drawable at a power-of-two sample size that keeps it at least reqWidth by
     * reqHeight.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        // Doubles while one more halving still meets both requested sides. For a 2000x1000 source
        // and a 500x250 request it tries 2 (1000x500) and 4 (500x250), then stops before 8 because
        // 250 < 500, so inSampleSize is 4.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // Must be cleared, or the second call would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static String storeLink(Context context) {
        // Store details page address built from the running package name; openPlayStore and
        // shareApp both use it, so they point at the same listing.
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static void openPlayStore(Context context) {
        // Hands the page address to whatever activity handles ACTION_VIEW for it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink(context))));
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, a colon and the store address.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + ": " + storeLink(context));
        // Wrapping the intent in a chooser shows the picker titled "Share via" each time instead
        // of a remembered default app.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * A yyyy-MM-dd day as its first millisecond; text that is not such a day gives 0.
     */
    public static long parseDate(String date) {
        try {
            // Uses the default locale and time zone, so the result is local midnight of that day.
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over, and
            // parse(String) ignores any text after a valid date.
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Fills and registers the headline and attaches the ad first, then adds the body. The
        // layout must contain both ad_headline and ad_body, because a missing view makes
        // findViewById return null and setText throw.
        populateSmallNativeAdView(nativeAd, adView);
        TextView body = adView.findViewById(R.id.ad_body);
        body.setText(nativeAd.getBody());
        adView.setBodyView(body);
    }

    public static void populateSmallNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Called on its own for layouts that carry only a headline.
        TextView headline = adView.findViewById(R.id.ad_headline);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
    }
}
