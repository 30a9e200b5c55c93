package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * Stand-in for the Google Mobile Ads SDK's RewardedAd (an ad service, not rebuilt here). Each
 * showing pays 2000000 micros and earns the reward before it is dismissed.
 */
public class RewardedAd extends FullScreenAd {
    private RewardedAd() {
        super(2000000);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        answerLoad(adUnitId, loadCallback, RewardedAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        // Always earns the reward; the SDK rewards only when the user qualifies.
        play(activity, () -> onUserEarnedRewardListener.onUserEarnedReward(new RewardItem()));
    }
}
