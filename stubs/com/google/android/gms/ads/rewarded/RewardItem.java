package com.google.android.gms.ads.rewarded;

/** Stand-in for the Google Mobile Ads SDK's RewardItem (an ad service, not rebuilt here): a reward earned. */
public final class RewardItem {
    /**
     * Has no amount or type, unlike the SDK's RewardItem.
     */
    RewardItem() {
    }
}
