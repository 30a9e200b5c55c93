/*
 * Places an AdMob banner along the bottom of the Unity activity's content FrameLayout and forwards
 * its load and revenue events to an AdsCallback. The constructor captures the content view once.
 * load, show and destroy post their work to the UI thread, and there the _loading and _adView
 * checks stop a second banner from being built. show records the wanted visibility in _visible
 * before posting, so a banner that load creates afterwards starts visible. hide clears that flag
 * and tears the banner down instead of only hiding it, so the next show builds and requests a new
 * one.
 */
package com.weldanix.sdk.ads.admob;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AdmobBanner {
    private AdsCallback _adsCallback;
    private String _adUnitId;
    private AdView _adView;
    private FrameLayout _rootLayout;
    /**
     * Set and cleared inside one UI-thread runnable, so it only blocks re-entry while the banner
     * is being built; the ad request itself continues after it is cleared, and _adView then blocks
     * further loads.
     */
    private boolean _loading;
    /**
     * Written on the calling thread by show and hide, and read on the UI thread when a banner is
     * created.
     */
    private boolean _visible;

    AdmobBanner(String adUnitId, AdsCallback adsCallback) {
        _adUnitId = adUnitId;
        _adsCallback = adsCallback;
        _visible = false;
        _loading = false;
        _adView = null;

        // Only a FrameLayout content view is kept; with any other root, _rootLayout stays null and
        // load never creates a banner.
        View rootView = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        if (rootView instanceof FrameLayout) {
            _rootLayout = (FrameLayout) rootView;
        }
    }

    public void load() {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            //已经开始初始化，或者root 没有创建，或者广告已经创建，则不需要初始化操作
            if (_loading || _rootLayout == null || _adView != null) {
                return;
            }
            //开始广告的初始化
            _loading = true;
            try {
                AdView adView = new AdView(UnityPlayer.currentActivity);
                //设置展示在最底部
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                // Full width with Gravity.BOTTOM pins the banner to the bottom edge of the
                // FrameLayout.
                adView.setLayoutParams(params);
                //设置横幅尺寸
                adView.setAdSize(AdSize.BANNER);
                //设置广告位ID
                adView.setAdUnitId(_adUnitId);
                //设置广告回调
                adView.setAdListener(adListener);
                // Starts hidden unless show came first; show sets _visible before calling load, so
                // a banner created on its behalf appears at once.
                adView.setVisibility(_visible ? View.VISIBLE : View.GONE);
                //把横幅加在进root layout
                _rootLayout.addView(adView);
                //请求横幅
                adView.loadAd(new AdRequest.Builder().build());
                //设置广告收益回调
                adView.setOnPaidEventListener(onPaidEventListener);
                // Assigned only after every setup step has run; if any step throws, the catch
                // leaves _adView null so a later load can try again.
                _adView = adView;
            } catch (Exception err) {
                //初始化失败，则置空
                _adView = null;
            } finally {
                _loading = false;
            }
        });
    }

    public void show() {
        //切换广告状态为展示
        _visible = true;
        //打开UI线程
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            //广告没有被初始化的情况下,初始化广告
            if (_adView == null) {
                // load posts another runnable, so the banner is built on a later UI-thread turn
                // and takes VISIBLE from _visible.
                load();
            } else {
                //如果广告已经被初始化，则展示在最底部
                _adView.setVisibility(View.VISIBLE);
            }
        });

    }

    public void hide() {
        //切换广告状态为隐藏
        _visible = false;
        //销毁广告
        destroy();
    }

    /**
     * Removes the view from the layout before destroying it, then clears _adView so the next load
     * can build a new banner; when no banner exists it does nothing.
     */
    public void destroy() {

        UnityPlayer.currentActivity.runOnUiThread(() -> {
            //如果需要销毁的广告存在的话
            if (_adView != null) {
                //如果rootlayout已经被创建
                if (_rootLayout != null) {
                    //在rootlayout中删除广告
                    _rootLayout.removeView(_adView);
                }
                _adView.destroy();
                _adView = null;
            }
        });
    }

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            //通知广告加载成功
            _adsCallback.onAdLoaded(_adView.getResponseInfo().getResponseId());
        }


        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }
    };

    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            // Revenue that arrives after destroy has cleared _adView is dropped.
            if (_adView == null) {
                return;
            }
            try {
                // Converts micro-units to currency units, e.g. 1500 micros gives 0.0015.
                float cost = ((float) adValue.getValueMicros()) / 1000000;
                Map<String, Object> result = new HashMap<String, Object>();
                result.put("AdsType", "Banner");
                result.put("Mediation", _adView.getResponseInfo().getMediationAdapterClassName());
                result.put("AdUnit", _adView.getResponseInfo().getResponseId());
                result.put("Value", cost);
                result.put("Precision", adValue.getPrecisionType());
                // Banners report a fixed placement that matches their bottom-of-screen layout.
                result.put("Placement", "bottom");
                result.put("CurrencyCode", adValue.getCurrencyCode());

                // The map goes out as a JSON string; any exception while building it is swallowed,
                // and that event is simply not reported.
                _adsCallback.onImpression(new JSONObject(result).toString());
            } catch (Exception error) {
            }
        }
    };

    /**
     * Returns null until load has built the banner and again after destroy.
     */
    public AdView getAdView() {
        return _adView;
    }
}
