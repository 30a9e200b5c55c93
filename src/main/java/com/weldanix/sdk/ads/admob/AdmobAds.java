package com.weldanix.sdk.ads.admob;

import com.weldanix.sdk.ads.common.AdsCallback;

/**
 * The class that the Unity game calls through its Java bridge: one banner, one interstitial and one
 * rewarded ad, each created and loaded by its init call.
 */
public class AdmobAds {
    /**
     * Each field is null until its init call, so calling show, hide or ready first throws
     * NullPointerException.
     */
    private static AdmobBanner _banner;
    private static AdmobInterstitial _interstitial;
    private static AdmobRewardAds _rewardAds;

    public static void initBanner(String adUnitId, AdsCallback adsCallback) {
        // A second init replaces the previous instance, and the new one starts its own load.
        _banner = new AdmobBanner(adUnitId, adsCallback);
        _banner.load();
    }

    public static void showBanner() {
        _banner.show();
    }

    public static void hideBanner() {
        _banner.hide();
    }

    public static void initInterstitial(String adUnitId, AdsCallback adsCallback) {
        _interstitial = new AdmobInterstitial(adUnitId, adsCallback);
        _interstitial.load();
    }

    public static boolean isInterstitialReady() {
        return _interstitial.isReady();
    }

    public static void showInterstitial(String placement) {
        _interstitial.show(placement);
    }

    public static void initRewardAds(String adUnitId, AdsCallback adsCallback) {
        _rewardAds = new AdmobRewardAds(adUnitId, adsCallback);
        _rewardAds.load();
    }

    public static boolean isRewardAdsReady() {
        return _rewardAds.isReady();
    }

    public static void showRewardAds(String placement) {
        _rewardAds.show(placement);
    }
}
