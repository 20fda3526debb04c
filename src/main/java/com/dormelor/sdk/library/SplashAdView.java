/*
 * Drives a splash ad through its lifecycle. SplashResultListener fills adInfo from the server
 * response, loadSplashContent then inflates the splash layout and starts downloads for the main
 * image and the logo, and SplashBitmapCallback attaches the view, starts the countdown and calls
 * bindClicks once the main image arrives. Touch events record down and up time and position on
 * adInfo before the click handler reports the click and opens the landing page. The close button
 * ends the countdown early, which fires the skip event. The fields are public because these helper
 * classes read and write them directly.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dormelor.sdk.R;
import com.dormelor.sdk.api.FnBaseListener;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashAdView extends BaseAdLoader<FnBaseListener> implements View.OnClickListener, View.OnTouchListener {

    public static SplashAdView current;
    /**
     * Milliseconds SplashTimeoutTask sleeps before it reports a load failure if loaded is still
     * false.
     */
    public int loadTimeout = 5000;
    /**
     * Set to true by SplashBitmapCallback once the main image has been placed in the view.
     */
    public boolean loaded = false;
    public FnBaseListener listener;
    public ViewGroup container;
    public View splashView;
    public AdInfo adInfo;
    public Activity activity;
    public SplashCountDown countDownTimer;
    public SplashExtra extra;

    /**
     * adInfo must be set before this runs, since hotArea is read from it directly.
     */
    public void bindClicks() {
        if (splashView == null) {
            return;
        }

        // hotArea 1 makes the whole splash clickable, otherwise only the hot layout
        if (adInfo.hotArea == 1) {
            splashView.findViewById(R.id.splashParent).setOnClickListener(this);
            splashView.findViewById(R.id.splashParent).setOnTouchListener(this);
        } else {
            splashView.findViewById(R.id.hotLayout).setOnClickListener(this);
            splashView.findViewById(R.id.hotLayout).setOnTouchListener(this);
        }
        splashView.findViewById(R.id.close).setOnClickListener(this);
    }

    public void loadSplashContent() {
        if (adInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(adInfo.thAdsId)) {
            return;
        }

        // Inflated without a parent; SplashBitmapCallback adds it to container only after the main
        // image has arrived.
        splashView = LayoutInflater.from(activity).inflate(R.layout.fn_view_splash, null);

        String imgUrl = adInfo.imgUrl;

        try {
            if (!TextUtils.isEmpty(imgUrl)) {
                // Sizes of 0 tell ImageDownloader not to scale. With an empty or malformed image
                // URL no image callback ever runs, so loaded stays false and the view is never
                // attached.
                AdHelper.downloadImage(new URL(imgUrl), 0, 0, new SplashBitmapCallback(this));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        String logoUrl = adInfo.iconUrl;
        try {
            if (!TextUtils.isEmpty(logoUrl)) {
                AdHelper.downloadImage(new URL(logoUrl), 0, 0, new LogoBitmapCallback(this));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // SplashBitmapCallback reads currentAd for the report URL, and the click handlers skip
        // reporting while it is null.
        currentAd = adInfo;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // A click that ClickUtils counts as too fast is ignored, before any reporting happens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The full-screen area and the hot layout take the same path; bindClicks wires only one of
        // them, depending on hotArea.
        if (id == R.id.splashParent) {

            onAdClicked(adInfo.requestId, adInfo.orderId, adInfo.thAppId, adInfo.thAdsId);

            WebView webView = splashView.findViewById(R.id.webView);
            new LandingPageLoader<>(webView, activity, adInfo, this);
            adInfo.setClickTime("" + System.currentTimeMillis());
            // The landing page has already been opened and the click time stamped, so a missing
            // currentAd skips only the click report.
            if (currentAd == null) {
                return;
            }
            AdHelper.reportClick(currentAd);
        } else if (id == R.id.hotLayout) {

            onAdClicked(adInfo.requestId, adInfo.orderId, adInfo.thAppId, adInfo.thAdsId);

            WebView webView = splashView.findViewById(R.id.webView);
            new LandingPageLoader<>(webView, activity, adInfo, this);
            adInfo.setClickTime("" + System.currentTimeMillis());
            if (currentAd == null) {
                return;
            }
            AdHelper.reportClick(currentAd);
        } else if (id == R.id.close) {
            // onFinish fires the skip listener and clears the listener, and nulling the timer
            // makes any later tap on close do nothing.
            if (countDownTimer != null) {
                countDownTimer.onFinish();
                countDownTimer.clearView();
                countDownTimer = null;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int id = v.getId();
        if (id == R.id.splashParent) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                adInfo
                        .setDownTime("" + System.currentTimeMillis())
                        .setDownX("" + event.getX())
                        .setDownY(event.getY() + "");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                adInfo
                        .setUpTime("" + System.currentTimeMillis())
                        .setUpX("" + event.getX())
                        .setUpY(event.getY() + "");
            }
        } else if (id == R.id.hotLayout) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                adInfo
                        .setDownTime("" + System.currentTimeMillis())
                        .setDownX("" + event.getX())
                        .setDownY(event.getY() + "");
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                adInfo
                        .setUpTime("" + System.currentTimeMillis())
                        .setUpX("" + event.getX())
                        .setUpY(event.getY() + "");
            }
        }

        // Returning false leaves the event unconsumed, so the view still sees the up event and
        // performs the click after the up position has been recorded.
        return false;
    }
}
