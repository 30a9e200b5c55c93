/*
 * Drives each ad kind through AdmobAds the way the game would, with a callback that records every
 * report as a string in events, then checks the order and JSON contents of those reports and the
 * views in the activity's content frame. The ad library answers loads and shows by posting to the
 * main looper, so each test calls idle() to let those answers run, and asserts before idling when
 * it needs the state a call leaves at once. AdmobAds keeps its ads in static fields, so every test
 * starts with its own init call against the fresh activity from setUp.
 */
package com.weldanix.sdk.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;
import com.weldanix.sdk.ads.common.AdsCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each job as the game calls it, through AdmobAds. */
@RunWith(RobolectricTestRunner.class)
public class AdmobAdsTest {
    /**
     * Reports are kept in arrival order and tests read them by index, so an extra or reordered
     * report shifts every later index.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Each report is prefixed with its kind and a space, e.g. "close {...}", which json() strips
     * back off.
     */
    private final AdsCallback recorder = new AdsCallback() {
        public void onAdLoaded(String responseId) {
            events.add("loaded " + responseId);
        }

        public void onAdShow() {
            events.add("show");
        }

        public void onAdClose(String result) {
            events.add("close " + result);
        }

        public void onImpression(String result) {
            events.add("impression " + result);
        }
    };
    private FrameLayout content;

    @Before
    public void setUp() {
        // A new activity for each test, set before any AdmobAds call in that test.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // The content frame where the banner view is expected to be added.
        content = UnityPlayer.currentActivity.findViewById(android.R.id.content);
    }

    /**
     * Runs the tasks posted to the main looper, where loads, impressions and show results are
     * delivered; tasks posted while idling also run, which is how an impression posted from a load
     * lands in the same idle.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that the report at index has the expected kind, then parses the JSON after "kind ";
     * e.g. for "impression {...}" the JSON starts at character 11.
     */
    private JSONObject json(int index, String kind) throws Exception {
        String event = events.get(index);
        assertTrue(event, event.startsWith(kind + " "));
        return new JSONObject(event.substring(kind.length() + 1));
    }

    /**
     * Only AdView children count, so other views in the content frame are ignored.
     */
    private List<AdView> banners() {
        List<AdView> found = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                found.add((AdView) content.getChildAt(i));
            }
        }
        return found;
    }

    @Test
    public void bannerIsLoadedHiddenShownAtTheBottomThenRemovedAndRebuilt() throws Exception {
        // The banner's load answers only on idle; the test then expects it attached but GONE until
        // shown.
        AdmobAds.initBanner("banner-unit", recorder);
        idle();
        assertEquals(1, banners().size());
        AdView adView = banners().get(0);
        assertEquals(View.GONE, adView.getVisibility());
        assertEquals("loaded " + adView.getResponseInfo().getResponseId(), events.get(0));
        JSONObject impression = json(1, "impression");
        assertEquals("Banner", impression.getString("AdsType"));
        assertEquals("bottom", impression.getString("Placement"));
        // 1500 micros paid per banner impression, divided by 1,000,000, gives 0.0015.
        assertEquals(0.0015, impression.getDouble("Value"), 1e-9);

        AdmobAds.showBanner();
        idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);

        AdmobAds.hideBanner();
        idle();
        // Hiding is expected to remove the view entirely, not just hide it.
        assertTrue(banners().isEmpty());

        // Showing after a hide is expected to build and load a new AdView; its load report is
        // event 2, after the first banner's load and impression.
        AdmobAds.showBanner();
        idle();
        assertEquals(1, banners().size());
        assertNotEquals(adView, banners().get(0));
        assertEquals(View.VISIBLE, banners().get(0).getVisibility());
        assertEquals("loaded " + banners().get(0).getResponseInfo().getResponseId(), events.get(2));
    }

    @Test
    public void interstitialPlaysReportsAndReloads() throws Exception {
        AdmobAds.initInterstitial("interstitial-unit", recorder);
        idle();
        assertTrue(AdmobAds.isInterstitialReady());

        // Expected report order within one idle: 0 loaded, 1 show, 2 impression, 3 close, 4 loaded
        // for the next ad.
        AdmobAds.showInterstitial("level_end");
        idle();
        assertEquals("show", events.get(1));
        JSONObject impression = json(2, "impression");
        assertEquals("Interstitial", impression.getString("AdsType"));
        assertEquals("level_end", impression.getString("Placement"));
        // 250000 micros divided by 1,000,000 gives 0.25.
        assertEquals(0.25, impression.getDouble("Value"), 1e-9);
        JSONObject close = json(3, "close");
        assertEquals("succ", close.getString("Status"));
        assertEquals("level_end", close.getString("Placement"));
        assertTrue(events.get(4).startsWith("loaded "));
        // Each loaded ad carries its own random response id, so a differing id shows a fresh ad
        // was loaded after the close.
        assertNotEquals(events.get(0), events.get(4));
        assertTrue(AdmobAds.isInterstitialReady());
    }

    @Test
    public void interstitialShownBeforeLoadFailsAndLoads() throws Exception {
        AdmobAds.initInterstitial("interstitial-unit", recorder);
        // Called before idle, so the load has not been answered yet; the fail close is read
        // without idling, as the test expects it delivered at once.
        AdmobAds.showInterstitial("level_end");
        JSONObject close = json(0, "close");
        assertEquals("fail", close.getString("Status"));
        assertEquals("interstital-null", close.getString("Mediation"));
        // Only now does the pending load answer, making the ad ready.
        idle();
        assertTrue(AdmobAds.isInterstitialReady());
    }

    @Test
    public void fullScreenAdsThatFailToShowReportAFailCloseAndReload() throws Exception {
        AdmobAds.initInterstitial("interstitial-unit", recorder);
        AdmobAds.initRewardAds("rewarded-unit", recorder);
        // Both loads answer here as events 0 and 1, so the two closes land at 2 and 3.
        idle();
        // A finishing activity makes each show fail on the main looper instead of playing.
        UnityPlayer.currentActivity.finish();
        AdmobAds.showInterstitial("level_end");
        AdmobAds.showRewardAds("double_coins");
        idle();
        JSONObject interstitialClose = json(2, "close");
        assertEquals("fail", interstitialClose.getString("Status"));
        assertEquals("level_end", interstitialClose.getString("Placement"));
        JSONObject rewardedClose = json(3, "close");
        assertEquals("fail", rewardedClose.getString("Status"));
        assertEquals("double_coins", rewardedClose.getString("Placement"));
        // Ready again after the failures, so a failed show is expected to start a new load.
        assertTrue(AdmobAds.isInterstitialReady());
        assertTrue(AdmobAds.isRewardAdsReady());
    }

    @Test
    public void rewardedEarnsItsRewardAndReportsSucc() throws Exception {
        AdmobAds.initRewardAds("rewarded-unit", recorder);
        idle();
        AdmobAds.showRewardAds("double_coins");
        idle();
        assertEquals("show", events.get(1));
        JSONObject impression = json(2, "impression");
        assertEquals("Rewarded", impression.getString("AdsType"));
        // 2000000 micros divided by 1,000,000 gives 2.0.
        assertEquals(2.0, impression.getDouble("Value"), 1e-9);
        JSONObject close = json(3, "close");
        // The reward is earned before dismissal, so the close reports succ.
        assertEquals("succ", close.getString("Status"));
        assertEquals("double_coins", close.getString("Placement"));
    }

    @Test
    public void rewardedWithAnEmptyAdUnitNeverLoadsAndShowFails() throws Exception {
        // An empty ad unit id makes the load fail; the test expects that failure to send no report
        // to the callback.
        AdmobAds.initRewardAds("", recorder);
        idle();
        assertFalse(AdmobAds.isRewardAdsReady());
        AdmobAds.showRewardAds("double_coins");
        idle();
        // The fail close is the only report, confirming the failed load sent nothing.
        assertEquals(1, events.size());
        JSONObject close = json(0, "close");
        assertEquals("fail", close.getString("Status"));
        assertEquals("rewardAds-null", close.getString("Mediation"));
        assertFalse(AdmobAds.isRewardAdsReady());
    }
}
