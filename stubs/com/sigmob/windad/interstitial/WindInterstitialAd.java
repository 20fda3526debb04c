/*
 * Stand-in for Sigmob's interstitial ad (com.sigmob.windad.interstitial.WindInterstitialAd), an ad
 * service that can't be had here: a load answers a no-fill error, so it is never ready.
 */
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindInterstitialAd {
    private final WindInterstitialAdRequest request;
    private WindInterstitialAdListener listener;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.request = request;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answers on the UI thread, to the listener set by then. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInterstitialAdLoadError(new WindAdError(WindAdError.NO_FILL, "no fill"), request.placementId);
            }
        });
    }

    /**
     * Always false in this stub; in Sigmob it becomes true once a load has succeeded.
     */
    public boolean isReady() {
        return false;
    }

    /** Nothing to show: the stand-in is never ready. */
    public void show(Activity activity, Map<String, String> options) {
    }
}
