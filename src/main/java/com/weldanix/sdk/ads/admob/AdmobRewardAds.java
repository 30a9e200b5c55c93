/*
 * Loads and shows AdMob rewarded ads for the Unity activity and tells an AdsCallback whether the
 * user earned the reward. It runs the same cycle as the interstitial. load runs on the UI thread,
 * and a successful load stores the ad and attaches its listeners. show displays the ad when one is
 * ready and otherwise reports a fail close at once, and each close clears the ad and loads again.
 * The reward outcome lives in _isReward: the earned-reward listener sets it during a display and
 * AdClose turns it into the succ or fail status, and it is reset when an ad shows, when showing
 * fails and after each close.
 */
package com.weldanix.sdk.ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdmobRewardAds {

    //AdMob广告回调
    private AdsCallback _adsCallback;
    //admob广告
    private RewardedAd _rewardAds;
    //是否发放奖励
    private boolean _isReward;
    //是否正在加载
    private boolean _isLoading;
    //广告位id
    private String _adUnitId;
    //展示位置
    private String _placement;

   AdmobRewardAds(String adUnitId, AdsCallback adsCallback) {
        _adUnitId = adUnitId;
        _isReward = false;
        _isLoading = false;
        _adsCallback = adsCallback;
        _placement = "";
        _rewardAds = null;
    }

    public void load() {
       UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (_isLoading) {
                return;
            }
            _isLoading = true;
            // Dropping the old ad makes isReady false until this request succeeds.
            _rewardAds = null;
            RewardedAd.load(UnityPlayer.currentActivity, _adUnitId, new AdRequest.Builder().build(), rewardedAdLoadCallback);
        });
    }

    public void show(String placement) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            //如果广告还没被加载，重新加载并直接返回
            if (!isReady()) {
                load();
                // The immediate report is always fail and, with no ad held, always names
                // rewardAds-null; the placement is the stored one, not this call's argument.
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("Placement", _placement);
                result.put("Status", "fail");
                if(_rewardAds != null) {
                    result.put("Mediation", _rewardAds.getResponseInfo().getMediationAdapterClassName());
                }else {
                    result.put("Mediation", "rewardAds-null");
                }

                _adsCallback.onAdClose(new JSONObject(result).toString());
                return;
            }
            // Stored first so revenue and close reports made during this display carry it.
            _placement = placement;
            try {
                // The earned-reward listener only sets _isReward; the status is decided later,
                // when the close is reported.
                _rewardAds.show(UnityPlayer.currentActivity, onUserEarnedRewardListener);
            }
            catch (Exception error){
                // A throwing show goes straight to AdClose, whose status follows _isReward as at
                // any close.
                AdClose();
            }
        });

    }

    public boolean isReady() {
        return _rewardAds != null;
    }

    /**
     * Status is succ only if onUserEarnedReward fired before the close: a user who watches until
     * the reward and then dismisses gets succ, and one who dismisses early gets fail. Every value
     * is read before being reset, and only then is the next ad requested.
     */
    private void AdClose() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("Placement", _placement);
        result.put("Status", _isReward ? "succ" : "fail");
        if(_rewardAds != null) {
            result.put("Mediation", _rewardAds.getResponseInfo().getMediationAdapterClassName());
        }else {
            result.put("Mediation", "rewardAds-null");
        }
        _isReward = false;
        _rewardAds = null;
        _placement = "";
        _adsCallback.onAdClose(new JSONObject(result).toString());
        load();
    }

    private RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            // Clearing the flag lets the next load call send a request again.
            _isLoading = false;
            _rewardAds = rewardedAd;
            // Listeners are attached to each new RewardedAd, since each load produces a separate
            // object.
            _rewardAds.setFullScreenContentCallback(fullScreenContentCallback);
            _rewardAds.setOnPaidEventListener(onPaidEventListener);
            _adsCallback.onAdLoaded(rewardedAd.getResponseInfo().getResponseId());
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // No retry is scheduled here; the next request comes from a later show or load call.
            _isLoading = false;
            _rewardAds = null;
        }
    };

    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // A display that never appeared cannot have earned a reward, so the close reports
            // fail.
            _isReward = false;
            // Reports the close, "fail" as no reward was earned, then clears the ad and reloads.
            AdClose();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Reset when each display begins so a reward from an earlier display cannot carry
            // over.
            _isReward = false;
            _adsCallback.onAdShow();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Status is taken from _isReward, which the reward listener may have set during this
            // display.
            AdClose();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    };

    private OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            // Only records the reward; reporting waits for the close so the status and the close
            // arrive in one callback.
            _isReward = true;
        }
    };

    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            // Revenue arriving after AdClose has dropped the ad is ignored.
            if (_rewardAds == null) {
                return;
            }
            try {
                // Micro-units to currency units, e.g. 1500 micros gives 0.0015.
                float cost = ((float) adValue.getValueMicros()) / 1000000;
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("AdsType", "Rewarded");
                result.put("Mediation", _rewardAds.getResponseInfo().getMediationAdapterClassName());
                result.put("AdUnit", _rewardAds.getResponseInfo().getResponseId());
                result.put("Value", cost);
                result.put("Precision", adValue.getPrecisionType());
                // Uses the placement stored by show, so revenue is tied to the display that earned
                // it.
                result.put("Placement", _placement);
                result.put("CurrencyCode", adValue.getCurrencyCode());

                // Any exception while building the report is swallowed, and that event is not
                // reported.
                _adsCallback.onImpression(new JSONObject(result).toString());
            } catch (Exception error) {
            }
        }
    };
}
