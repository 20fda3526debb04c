/*
 * Shows an interstitial ad on request and reports its progress to one caller-supplied listener.
 * loadAd stores the activity, position id, container and listener in the single shared instance,
 * then switches to the UI thread, where createAd reports onLoad and starts the FnInterstitialAd
 * load using that position id. The SDK callbacks read the stored listener at the time they fire,
 * so events always go to the listener from the latest loadAd call. A second load path built on
 * WindInterstitialAd displays the ad itself once it is ready.
 */
package com.torvolio.ad.advertising.defaultAd.interstitialAd;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.fn.sdk.api.interstitial.FnInterstitialAd;
import com.fn.sdk.api.interstitial.FnInterstitialAdListener;
import com.torvolio.ad.advertising.defaultAd.AdListener;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

public class InterstitialAd implements AdListener<InterstitialAdListener> {
    private static final String TAG = InterstitialAd.class.getCanonicalName();
    /**
     * Created on first use by getInstance. The constructor is private, so every caller shares this
     * one object and its fields.
     */
    private static InterstitialAd instance;

    public static InterstitialAd getInstance() {
        if (instance == null) {
            instance = new InterstitialAd();
        }
        return instance;
    }

    private InterstitialAd() {
    }

    /**
     * State written by loadAd and read later by createAd and the SDK callbacks. Each new loadAd
     * call replaces all four values.
     */
    Activity mContext;
    String posId;
    ViewGroup container;
    InterstitialAdListener interstitialAdListener;

    @Override
    public void loadAd(Activity activity, String posId, ViewGroup container, InterstitialAdListener interstitialAdListener) {
        // The fields must be set before the post to the UI thread, because createAd reads them
        // only once it runs there.
        this.mContext = activity;
        this.posId = posId;
        this.container = container;
        this.interstitialAdListener = interstitialAdListener;
        // With a null activity nothing is posted, so the listener gets no callback at all, not
        // even onLoad.
        if (mContext != null) {
            mContext.runOnUiThread(() -> {
                createAd();
            });
        }
    }


    private void createAd() {
        // onLoad fires before any SDK request is made, so the caller hears of the attempt even
        // when the SDK fails at once.
        if (interstitialAdListener != null) {
            interstitialAdListener.onLoad();
        }
        loadAd4_3();
    }

    /**
     * 通过 Sigmob WindAd 加载插屏广告
     */
    private void loadAd3_0() {
        WindInterstitialAdRequest windInterstitialAdRequest = new WindInterstitialAdRequest("477140875047096320", null, null);
        WindInterstitialAd windInterstitialAd = new WindInterstitialAd(mContext, windInterstitialAdRequest);
        // The local copy keeps the activity that requested this load, so a later loadAd that
        // changes mContext does not change where this ad is shown.
        Activity activity = mContext;
        windInterstitialAd.loadAd();

        // 设置广告监听
        windInterstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            @Override
            public void onInterstitialAdPreLoadSuccess(String placementId) {
                Log.e(TAG, "onInterstitialAdPreLoadSuccess");
            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                Log.e(TAG, "onInterstitialAdPreLoadFail");
                if (interstitialAdListener != null) {
                    // A preload failure carries no SDK error object, so the fixed code -1 is
                    // reported, with the same text passed as both type and message.
                    interstitialAdListener.onError(-1, "数据返回失败", "数据返回失败");
                }
            }

            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                Log.e(TAG, "onInterstitialAdLoadSuccess");
                try {
                    // onLoaded is sent before show, and only when isReady is true. If the ad is
                    // not ready, this callback sends neither onLoaded nor an error.
                    if (windInterstitialAd.isReady()) {
                        if (interstitialAdListener != null) {
                            interstitialAdListener.onLoaded();
                        }
                        windInterstitialAd.show(activity, null);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onInterstitialAdPlayStart(String placementId) {
                Log.e(TAG, "onInterstitialAdPlayStart");
            }

            @Override
            public void onInterstitialAdPlayEnd(String placementId) {
                Log.e(TAG, "onInterstitialAdPlayEnd");
            }

            @Override
            public void onInterstitialAdClicked(String placementId) {
                Log.e(TAG, "onInterstitialAdClicked");
                if (interstitialAdListener != null) {
                    interstitialAdListener.onClick();
                }
            }

            @Override
            public void onInterstitialAdClosed(String placementId) {
                Log.e(TAG, "onInterstitialAdClosed");
                if (interstitialAdListener != null) {
                    interstitialAdListener.onClosed();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError wadError, String placementId) {
                Log.e(TAG, "onInterstitialAdLoadError");
                if (interstitialAdListener != null) {
                    // The placement id is passed in the listener's type slot.
                    interstitialAdListener.onError(wadError.getErrorCode(), wadError.getMessage(), placementId);
                }
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError wadError, String placementId) {
                // Play errors are only logged and are not forwarded to the listener.
                Log.e(TAG, "onInterstitialAdPlayError");
            }
        });
    }


    /**
     * 通过 FnInterstitialAd 加载插屏广告
     */
    private void loadAd4_3() {
        // A new SDK object is made for every load, using the posId stored by loadAd.
        FnInterstitialAd fnInterstitialAd = new FnInterstitialAd();
        fnInterstitialAd.loadAd(mContext, posId, new FnInterstitialAdListener() {
            @Override
            public void onOpen() {
                // The SDK's onOpen is what the caller receives as onLoaded.
                if (interstitialAdListener != null) {
                    interstitialAdListener.onLoaded();
                }
            }

            @Override
            public void onClick() {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onClick();
                }
            }

            @Override
            public void onClose() {
                if (interstitialAdListener != null) {
                    interstitialAdListener.onClosed();
                }
            }

            @Override
            public void onError(int code, String type, String msg) {
                // type and msg are joined with no separator, so the log reads "onError:" followed
                // by both values run together.
                Log.e(TAG, "onError:" + type + msg);
                if (interstitialAdListener != null) {
                    interstitialAdListener.onError(code, type, msg);
                }
            }

            // The cached and exposure events are not forwarded.
            @Override
            public void onCached() {

            }

            @Override
            public void onExposure() {

            }
        });
    }

    private void loadAd2_0() {

    }
}
