/*
 * Checks that each ad type appears only when its saved flag is "1" and uses its saved unit id: the
 * banner on ApplicationActivity, the interstitial between GetStartActivity and HomeActivity, and
 * native ads in the placeholder slots of GetStartActivity and CharactersActivity. Config is saved
 * before a screen starts, because screens read it while starting, and idling the main looper lets
 * ad loads complete. Each native ad's headline is expected to be "Ad: " followed by its unit id.
 */
package com.evlavik.freediamond.calc;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlavik.freediamond.calc.activity.ApplicationActivity;
import com.evlavik.freediamond.calc.activity.CharactersActivity;
import com.evlavik.freediamond.calc.activity.GetStartActivity;
import com.evlavik.freediamond.calc.activity.HomeActivity;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 12: banner, interstitial and native ads, each by its config flag and id.
 */
public class AdsTest extends AppTestBase {

    @Test
    public void theBannerShowsOnlyWhenItsFlagIsOn() {
        saveConfig("show_banner", "1", "banner_ad", "banner-unit-1");
        FrameLayout container = start(ApplicationActivity.class).findViewById(R.id.adContainerView);
        assertEquals(1, container.getChildCount());
        assertEquals("banner-unit-1", ((AdManagerAdView) container.getChildAt(0)).getAdUnitId());
        assertEquals(View.VISIBLE, container.getVisibility());

        // The banner id is still saved, so the flag alone keeps the container empty.
        saveConfig("show_banner", "0");
        assertEquals(0, ((FrameLayout) start(ApplicationActivity.class).findViewById(R.id.adContainerView)).getChildCount());
    }

    @Test
    public void theInterstitialShowsBeforeTheNextScreenWhichOpensWhenItIsDismissedOrFailsToShow() {
        saveConfig("show_interstitial", "1", "interstitial_ad", "interstitial-unit-1");
        GetStartActivity getStart = start(GetStartActivity.class);
        // Idling lets the interstitial load before the click, so there is an ad to show.
        idle(10);
        getStart.findViewById(R.id.ivGetStart).performClick();
        // While the ad is on screen, the click starts nothing yet.
        assertNull(nextStarted());
        assertTrue(AppUtils.isShowingFullScreenAd);
        // Once the ad has closed, the next screen opens and GetStart finishes.
        idle(10);
        assertStarted(HomeActivity.class);
        assertTrue(getStart.isFinishing());

        // An ad shows once: shown already, it fails to show.
        GetStartActivity shownBefore = start(GetStartActivity.class);
        idle(10);
        // Using the loaded ad up by hand makes the click's show attempt fail; the screen must
        // still navigate and leave the full-screen flag false.
        shownBefore.mAdManagerInterstitialAd.show(shownBefore);
        idle(10);
        shownBefore.findViewById(R.id.ivGetStart).performClick();
        idle(10);
        assertStarted(HomeActivity.class);
        assertTrue(shownBefore.isFinishing());
        assertFalse(AppUtils.isShowingFullScreenAd);

        // With the flag off no ad is loaded, so the click opens Home at once without idling.
        saveConfig("show_interstitial", "0");
        GetStartActivity withoutAd = start(GetStartActivity.class);
        idle(10);
        withoutAd.findViewById(R.id.ivGetStart).performClick();
        assertStarted(HomeActivity.class);
    }

    @Test
    public void nativeAdsFillTheWaitingScreensSlotsOnceLoaded() {
        saveConfig("show_native", "1", "native_ad_1", "native-unit-1", "native_ad_2", "native-unit-2", "native_ad_count", "2");
        GetStartActivity getStart = start(GetStartActivity.class);
        // A slot stays GONE until an ad is delivered to it.
        assertEquals(View.GONE, getStart.findViewById(R.id.fl_adplaceholder).getVisibility());

        // 600 ms covers both loads, which MyApplication runs one after another, and the
        // native_ad_count of 2 caps the list at two.
        idle(600);
        assertEquals(2, MyApplication.getInstance().getNativeAds().size());
        assertEquals("Ad: native-unit-1", headlineIn(getStart.findViewById(R.id.fl_adplaceholder)));
        // A screen started after the loads finds both ads already held and fills its two slots in
        // list order.
        CharactersActivity characters = start(CharactersActivity.class);
        assertEquals("Ad: native-unit-1", headlineIn(characters.findViewById(R.id.fl_adplaceholder)));
        assertEquals("Ad: native-unit-2", headlineIn(characters.findViewById(R.id.fl_adplaceholder2)));
    }

    @Test
    public void withoutNativeAdsTheSlotsStayHidden() {
        // With show_native "0", loading returns before any request, so the list stays empty even
        // with ids and a count saved.
        saveConfig("show_native", "0", "native_ad_1", "native-unit-1", "native_ad_2", "native-unit-2", "native_ad_count", "2");
        start(GetStartActivity.class);
        CharactersActivity characters = start(CharactersActivity.class);
        // Five seconds of looper time shows the slots stay hidden, not merely unfilled yet.
        idle(5000);

        assertTrue(MyApplication.getInstance().getNativeAds().isEmpty());
        assertEquals(View.GONE, characters.findViewById(R.id.fl_adplaceholder).getVisibility());
        assertEquals(View.GONE, characters.findViewById(R.id.fl_adplaceholder2).getVisibility());
    }

    private static String headlineIn(View slot) {
        // Checking visibility first makes a hidden slot fail here with a clear message instead of
        // on a later null.
        assertEquals(View.VISIBLE, slot.getVisibility());
        return ((TextView) slot.findViewById(R.id.ad_headline)).getText().toString();
    }
}
