/*
 * Stand-in for the Fn ad SDK's splash ad (com.fn.sdk.api.splash.FnSplashAd): a teal placeholder
 * filling the container given, or onError without one.
 */
package com.fn.sdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.FnAdSDK;

public class FnSplashAd {
    public void loadAd(Activity activity, ViewGroup container, String posId, FnSplashAdListener listener) {
        FnAdSDK.show(activity, container, "splash", 0xFF00695C, ViewGroup.LayoutParams.MATCH_PARENT, new FnAdSDK.Events() {
            @Override
            public void onError(int code, String type, String message) {
                listener.onError(code, type, message);
            }

            @Override
            public void onShown() {
                listener.onLoaded();
                listener.onExposure();
            }

            @Override
            public void onClicked() {
                listener.onClick();
            }

            @Override
            public void onClosed() {
                listener.onClose();
            }
        });
    }
}
