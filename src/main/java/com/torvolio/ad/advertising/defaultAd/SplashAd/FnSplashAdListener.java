/*
 * Splash ad lifecycle callbacks; unlike the other ad listeners, its error has no type string.
 */
package com.torvolio.ad.advertising.defaultAd.SplashAd;

/**
 * Callbacks of SplashAd.
 */
public interface FnSplashAdListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClick();

    void onAdClosed();

    void onAdError(int code, String msg);
}
