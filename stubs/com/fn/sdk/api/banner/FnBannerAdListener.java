/*
 * Stand-in for the Fn ad SDK's banner callbacks (com.fn.sdk.api.banner.FnBannerAdListener).
 */
package com.fn.sdk.api.banner;

public interface FnBannerAdListener {
    void onReceive();

    void onExposure();

    void onClicked();

    void onClosed();

    void onError(int code, String type, String message);
}
