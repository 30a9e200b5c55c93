package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service, not rebuilt here). Each
 * showing pays 250000 micros.
 */
public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
        super(250000);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        answerLoad(adUnitId, loadCallback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        play(activity, () -> {
        });
    }
}
