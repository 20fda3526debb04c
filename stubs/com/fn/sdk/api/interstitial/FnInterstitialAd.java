/*
 * Stand-in for the Fn ad SDK's interstitial ad (com.fn.sdk.api.interstitial.FnInterstitialAd): a
 * purple placeholder over the activity's content.
 */
package com.fn.sdk.api.interstitial;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.FnAdSDK;

public class FnInterstitialAd {
    public void loadAd(Activity activity, String posId, FnInterstitialAdListener listener) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FnAdSDK.show(activity, content, "interstitial", 0xFF6A1B9A, ViewGroup.LayoutParams.MATCH_PARENT, new FnAdSDK.Events() {
            @Override
            public void onError(int code, String type, String message) {
                listener.onError(code, type, message);
            }

            @Override
            public void onShown() {
                listener.onCached();
                listener.onOpen();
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
