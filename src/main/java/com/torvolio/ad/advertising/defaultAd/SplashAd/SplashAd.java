/*
 * Shows a splash ad through the FN SDK in a caller-supplied container and relays its events to
 * this package's FnSplashAdListener. loadAd hands the container, activity and listener to
 * loadAd4_3, which requests the ad for a fixed position id rather than one supplied by the caller.
 * Each SDK event is translated into the matching listener method, and each is skipped when the
 * listener is null. Unlike the banner and reward loaders, no runOnUiThread hop happens here, so
 * the SDK call runs on the caller's thread.
 */
package com.torvolio.ad.advertising.defaultAd.SplashAd;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.fn.sdk.api.splash.FnSplashAd;

public class SplashAd {

    private static final String TAG = SplashAd.class.getName();

    private static SplashAd instance = null;

    /**
     * The constructor is public, so besides the getInstance singleton, callers can also create
     * independent instances.
     */
    public SplashAd() { }

    public static SplashAd getInstance(){
        if (instance == null) {
            instance = new SplashAd();
        }
        return instance;
    }

    public void loadAd (ViewGroup container, Activity activity, FnSplashAdListener fnSplashAdListener) {
        loadAd4_3(container, activity, fnSplashAdListener);
    }

    private void loadAd2_0(ViewGroup container, Activity activity, FnSplashAdListener fengNengAdListener) {

    }

    private void loadAd4_3(ViewGroup container, Activity activity, FnSplashAdListener fnSplashAdListener) {
        FnSplashAd fnAd = new FnSplashAd();
        // The SDK's listener type is written out in full because this package's
        // FnSplashAdListener, used for the parameter, shares its simple name.
        fnAd.loadAd(activity, container, "YOUR_SPLASH_POS_ID", new com.fn.sdk.api.splash.FnSplashAdListener() {
            @Override
            public void onClose() {
                Log.e(TAG, "onSplashClosed");
                if (fnSplashAdListener != null) {
                    fnSplashAdListener.onAdClosed();
                }
            }

            @Override
            public void onClick() {
                if (fnSplashAdListener != null) {
                    fnSplashAdListener.onAdClick();
                }
            }

            @Override
            public void onExposure() {
                // Exposure is reported to the caller as onAdShow.
                if (fnSplashAdListener != null) {
                    fnSplashAdListener.onAdShow();
                }
            }

            @Override
            public void onLoaded() {
                Log.e(TAG, "onSplashAdSuccessLoad");
                if (fnSplashAdListener != null) {
                    fnSplashAdListener.onAdLoaded();
                }
            }

            @Override
            public void onError(int code, String msg, String detail) {
                // Message and detail are logged, but only the code and message reach the listener;
                // detail is dropped.
                Log.e(TAG, "onSplashAdFailToLoad" + msg + detail);
                if (fnSplashAdListener != null) {
                    fnSplashAdListener.onAdError(code, msg);
                }
            }
        });
    }
}
