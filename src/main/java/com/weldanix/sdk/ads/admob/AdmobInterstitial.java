/*
 * Loads and shows AdMob interstitial ads for the Unity activity, holding at most one loaded ad in
 * _interstitialAds. load requests an ad on the UI thread, and the load callback stores the ad and
 * attaches the full-screen and revenue listeners. show displays the stored ad, or, when none is
 * ready, starts a load and reports a failed close at once. Each path that ends a display goes
 * through AdClose, which reports the close to the AdsCallback, drops the used ad and starts the
 * next load, so after the first load the object keeps itself stocked.
 */
package com.weldanix.sdk.ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AdmobInterstitial {
    private AdsCallback _adsCallback;
    private String _adUnitId;
    /**
     * Holds the tag passed to the show in progress so revenue and close reports can carry it;
     * AdClose resets it to empty.
     */
    private String _placement;
    /**
     * Stays true from the request until one of the load callbacks fires, so load calls made while
     * a request is pending are dropped.
     */
    private boolean _isLoading;
    private InterstitialAd _interstitialAds;

    AdmobInterstitial(String adUnitId, AdsCallback adsCallback) {
        _adUnitId = adUnitId;
        _adsCallback = adsCallback;
        _placement = "";
        _isLoading = false;
        _interstitialAds = null;
    }

    public void load() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (_isLoading) {
                return;
            }
            _isLoading = true;
            // Clearing the previous ad makes isReady false until this request succeeds.
            _interstitialAds = null;
            InterstitialAd.load(UnityPlayer.currentActivity, _adUnitId, new AdRequest.Builder().build(), interstitialAdLoadCallback);
        });
    }

    public void show(String placement) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            // With nothing loaded, the caller gets a fail close at once instead of waiting. No ad
            // is held here, so Mediation is always interstital-null, and the placement is the
            // stored one, which is empty unless a display is still running.
            if (!isReady()) {
                load();
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("Placement", _placement);
                result.put("Status", "fail");
                if (_interstitialAds != null) {
                    result.put("Mediation", _interstitialAds.getResponseInfo().getMediationAdapterClassName());
                } else {
                    result.put("Mediation", "interstital-null");
                }

                _adsCallback.onAdClose(new JSONObject(result).toString());
                return;
            }
            // Stored before showing so that the revenue event and the later close report use this
            // placement.
            _placement = placement;
            try {
                _interstitialAds.show(UnityPlayer.currentActivity);
            } catch (Exception error) {
                // If show throws, AdClose reports the close with status succ, drops the ad and
                // reloads.
                AdClose("succ");
            }
        });
    }

    public boolean isReady() {
        return _interstitialAds != null;
    }

    /**
     * Reads the placement and adapter name of the ad that just closed before clearing them, then
     * reports and starts the next load; clearing first would lose both values.
     */
    private void AdClose(String status) {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("Placement", _placement);
        result.put("Status", status);
        if (_interstitialAds != null) {
            result.put("Mediation", _interstitialAds.getResponseInfo().getMediationAdapterClassName());
        } else {
            result.put("Mediation", "interstital-null");
        }
        _placement = "";
        _interstitialAds = null;
        _adsCallback.onAdClose(new JSONObject(result).toString());
        load();
    }

    private InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            // Clearing the flag here lets the next load call send a request again.
            _isLoading = false;
            _interstitialAds = interstitialAd;
            // Listeners are attached to each ad as it arrives, because each load yields a new
            // InterstitialAd object.
            _interstitialAds.setFullScreenContentCallback(fullScreenContentCallback);
            _interstitialAds.setOnPaidEventListener(onPaidEventListener);
            _adsCallback.onAdLoaded(interstitialAd.getResponseInfo().getResponseId());
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // No retry is scheduled on failure; the next request comes from a later show or load
            // call.
            _isLoading = false;
            _interstitialAds = null;
        }
    };

    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // Reports a "fail" close for this show, then drops the ad and reloads.
            AdClose("fail");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Only signals that the ad is on screen; the close report follows from dismissal or a
            // show failure.
            _adsCallback.onAdShow();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            AdClose("succ");
        }

    };

    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            // Revenue arriving after AdClose has dropped the ad is ignored.
            if (_interstitialAds == null) {
                return;
            }
            try {
                // Micro-units to currency units, e.g. 250000 micros gives 0.25.
                float cost = ((float) adValue.getValueMicros()) / 1000000;
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("AdsType", "Interstitial");
                result.put("Mediation", _interstitialAds.getResponseInfo().getMediationAdapterClassName());
                result.put("AdUnit", _interstitialAds.getResponseInfo().getResponseId());
                result.put("Value", cost);
                result.put("Precision", adValue.getPrecisionType());
                result.put("Placement", _placement);
                result.put("CurrencyCode", adValue.getCurrencyCode());

                // Any exception while building the report is swallowed, so that event is not
                // reported.
                _adsCallback.onImpression(new JSONObject(result).toString());
            } catch (Exception error) {
            }
        }
    };
}
