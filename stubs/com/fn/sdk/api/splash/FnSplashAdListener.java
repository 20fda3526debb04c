/*
 * Stand-in for the Fn ad SDK's splash callbacks (com.fn.sdk.api.splash.FnSplashAdListener).
 */
package com.fn.sdk.api.splash;

public interface FnSplashAdListener {
    void onLoaded();

    void onExposure();

    void onClick();

    void onClose();

    void onError(int code, String type, String message);
}
