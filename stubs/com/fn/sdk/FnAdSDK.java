/*
 * Stand-in for the Fn ad SDK's entry point (com.fn.sdk.FnAdSDK), an ad service that can't be had
 * here. initFnSDK keeps the config for the app that called it; the stand-in ad classes show their
 * placeholder ad through show().
 */
package com.fn.sdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.sdk.config.FnConfig;

public class FnAdSDK {
    public static final int ERROR_NOT_INITIALISED = 1001;
    public static final int ERROR_NO_CONTAINER = 1002;

    private static FnConfig config;
    private static Application application;

    public static void initFnSDK(Activity activity, FnConfig config) {
        FnAdSDK.config = config;
        FnAdSDK.application = activity.getApplication();
    }

    /** What a placeholder ad reports; each ad class maps it onto its own listener. */
    public interface Events {
        void onError(int code, String type, String message);

        void onShown();

        void onClicked();

        void onClosed();
    }

    /**
     * On the UI thread: answers onError when initFnSDK wasn't called for this app or there is no
     * parent; else adds the placeholder ad (one solid view with the word "AD", the given height) to
     * parent and reports onShown. A tap on it reports onClicked, removes it, then reports onClosed.
     */
    public static void show(Activity activity, ViewGroup parent, String type, int color, int height, Events events) {
        activity.runOnUiThread(() -> {
            if (application == null || application != activity.getApplication()) {
                events.onError(ERROR_NOT_INITIALISED, type, "FnAdSDK is not initialised: call initFnSDK first");
                return;
            }
            if (parent == null) {
                events.onError(ERROR_NO_CONTAINER, type, "no container for the " + type + " ad");
                return;
            }
            TextView ad = new TextView(activity);
            ad.setText("AD");
            ad.setTextSize(24);
            ad.setTextColor(Color.WHITE);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(color);
            ad.setOnClickListener(v -> {
                events.onClicked();
                parent.removeView(ad);
                events.onClosed();
            });
            parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            events.onShown();
        });
    }
}
