/*
 * Runs all three ad kinds in the order a game would and prints every callback with its kind,
 * giving a readable trace rather than assertions. Each step() first idles the main looper, so the
 * callbacks posted by the calls before it print above its label.
 */
package com.weldanix.sdk.ads.example;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.weldanix.sdk.ads.admob.AdmobAds;
import com.weldanix.sdk.ads.common.AdsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * The host's part, as a Unity game plays it: sets the activity, hands each ad kind a callback that
 * prints what it hears, and calls AdmobAds. Run with: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /**
     * One callback per ad kind, so the kind prefix tells the three apart in the shared output.
     */
    private static AdsCallback printing(String kind) {
        return new AdsCallback() {
            public void onAdLoaded(String responseId) {
                System.out.println(kind + " onAdLoaded " + responseId);
            }

            public void onAdShow() {
                System.out.println(kind + " onAdShow");
            }

            public void onAdClose(String result) {
                System.out.println(kind + " onAdClose " + result);
            }

            public void onImpression(String result) {
                System.out.println(kind + " onImpression " + result);
            }
        };
    }

    private static void step(String what) {
        // Idles before printing, so the label comes after the previous calls' output and before
        // the next call's.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("-- " + what);
    }

    @Test
    public void playsAllThreeAdKinds() {
        // Set before any AdmobAds call, as the game host does.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        step("init");
        AdmobAds.initBanner("banner-unit", printing("Banner"));
        AdmobAds.initInterstitial("interstitial-unit", printing("Interstitial"));
        AdmobAds.initRewardAds("rewarded-unit", printing("Rewarded"));
        step("show banner");
        AdmobAds.showBanner();
        // The readiness in the label is read before step idles, from the state the previous idle
        // left, when both loads have already answered.
        step("show interstitial, ready: " + AdmobAds.isInterstitialReady());
        AdmobAds.showInterstitial("level_end");
        step("show rewarded, ready: " + AdmobAds.isRewardAdsReady());
        AdmobAds.showRewardAds("double_coins");
        step("hide banner");
        // Hiding is expected to remove the banner, as AdmobAdsTest checks; the last step flushes
        // anything still posted before "done".
        AdmobAds.hideBanner();
        step("done");
    }
}
