package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView (an ad service, not rebuilt here). A plain view
 * that, like the SDK, answers a load later on the main thread and pays one 1500-micros impression
 * after it loads; once destroyed it answers nothing.
 */
public class AdView extends View {
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the size; the SDK keeps it and will not load a view without one.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        FullScreenAd.answerLoad(adUnitId, new AdLoadCallback<ResponseInfo>() {
            @Override
            public void onAdLoaded(ResponseInfo loaded) {
                if (destroyed) {
                    return;
                }
                responseInfo = loaded;
                adListener.onAdLoaded();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!destroyed && onPaidEventListener != null) {
                        onPaidEventListener.onPaidEvent(new AdValue(AdValue.PRECISE, "USD", 1500));
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (!destroyed) {
                    adListener.onAdFailedToLoad(loadAdError);
                }
            }
        }, ResponseInfo::new);
    }

    public void destroy() {
        destroyed = true;
    }
}
