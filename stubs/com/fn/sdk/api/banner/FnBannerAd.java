/*
 * Stand-in for the Fn ad SDK's banner ad (com.fn.sdk.api.banner.FnBannerAd): a blue placeholder
 * banner in the container given, or onError without one.
 */
package com.fn.sdk.api.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.FnAdSDK;

public class FnBannerAd {
    public void loadAd(Activity activity, ViewGroup container, String posId, FnBannerAdListener listener) {
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        FnAdSDK.show(activity, container, "banner", 0xFF1565C0, height, new FnAdSDK.Events() {
            @Override
            public void onError(int code, String type, String message) {
                listener.onError(code, type, message);
            }

            @Override
            public void onShown() {
                listener.onReceive();
                listener.onExposure();
            }

            @Override
            public void onClicked() {
                listener.onClicked();
            }

            @Override
            public void onClosed() {
                listener.onClosed();
            }
        });
    }
}
