/*
 * Runs on the UI thread when the splash's main image has downloaded, and turns the loaded image
 * into a shown ad. It records ready and show timestamps and the container size as macros. It
 * attaches the inflated splash view, starts a six-second skip countdown, wires clicks and may load
 * ad JavaScript. It then checks whether the container is visible, unobstructed and large enough to
 * count as a normal exposure. Event 1 is reported and event 4 dispatched either way; a failed
 * check adds an event-10 report that carries the reason text. Finally it reports the show when
 * currentAd is set.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.sdk.R;
import com.dormelor.sdk.event.http.databean.AdBean;
import com.dormelor.sdk.event.http.databean.BaseReportData;
import com.dormelor.sdk.event.http.databean.ReportData;

public class SplashBitmapCallback implements BitmapCallback {

    public final SplashAdView splashAd;

    public SplashBitmapCallback(SplashAdView splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        splashAd.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                splashAd.adInfo.macros.put("__READY_TIME__", "" + System.currentTimeMillis());
                // Container dimensions are read before the splash view is added, so they reflect
                // the container's current layout.
                splashAd.adInfo.macros.put("__WIDTH__", "" + splashAd.container.getWidth());
                splashAd.adInfo.macros.put("__HEIGHT__", "" + splashAd.container.getHeight());

                splashAd.container.addView(splashAd.splashView);

                ImageView imageView = splashAd.splashView.findViewById(R.id.splash_image);
                imageView.setImageBitmap(bitmap);

                // Setting loaded here stops SplashTimeoutTask from reporting a failure when it
                // wakes.
                splashAd.loaded = true;

                TextView countLayout = splashAd.splashView.findViewById(R.id.textRemain);

                // The countdown lasts 6000 ms and ticks every 1000 ms. The skip callback
                // dispatches event 7 either when the timer runs out or when close triggers
                // onFinish.
                splashAd.countDownTimer = new SplashCountDown(countLayout, 6 * 1000, 1000, new SplashCountDown.SkipListener() {
                    @Override
                    public void onSkip() {
                        AdInfo adInfo = splashAd.adInfo;
                        AdBean adBean = new AdBean();
                        adBean.setAppId(splashAd.appId);
                        adBean.setAdId(splashAd.adId);
                        adBean.setThAppId(adInfo.thAppId);
                        adBean.setThAdsId(adInfo.thAdsId);
                        adBean.setRequestId(adInfo.requestId);
                        adBean.setOrderId(adInfo.orderId);
                        splashAd.dispatchEvent(splashAd.baseListener, splashAd.handler, 7, adBean);
                    }
                });
                splashAd.countDownTimer.start();

                // Clicks are bound only now, after the view is attached, so nothing is clickable
                // before the image is shown.
                splashAd.bindClicks();

                // Ad JavaScript loads only when jsLoad is 2 and there is a non-empty source.
                if (splashAd.adInfo.jsLoad == 2) {
                    if (splashAd.adInfo.jsSource != null && !TextUtils.isEmpty(splashAd.adInfo.jsSource)) {
                        WebView webView = splashAd.splashView.findViewById(R.id.jsWebView);
                        new JsSourceLoader<>(webView, splashAd.activity, splashAd.adInfo, splashAd);
                    }
                }

                splashAd.adInfo.macros.put("__SHOW_TIME__", "" + System.currentTimeMillis());

                Activity context = splashAd.activity;
                // The visibility checks measure the host container, not the inflated splash view.
                View splashView = splashAd.container;
                BaseReportData data = new BaseReportData();
                if (splashView != null) {
                    data.setAdW("" + splashView.getWidth());
                    data.setAdH("" + splashView.getHeight());
                    if (splashView.getVisibility() == View.VISIBLE) {
                        Rect visibleRect = new Rect();
                        boolean hasGlobalRect = splashView.getGlobalVisibleRect(visibleRect);
                        // The visible rectangle must cover the full measured height and width; any
                        // clipping by a parent or the screen edge fails this check.
                        boolean isAllHeightVisible = (visibleRect.bottom - visibleRect.top) >= splashView.getMeasuredHeight();
                        boolean isAllWidthVisible = (visibleRect.right - visibleRect.left) >= splashView.getMeasuredWidth();
                        boolean totalViewVisible = hasGlobalRect && isAllHeightVisible && isAllWidthVisible;

                        boolean unobstructed = true;
                        if (totalViewVisible) {
                            // Every parent must be visible and no sibling drawn after the view may overlap it
                            View child = splashView;
                            outer:
                            while (child.getParent() instanceof ViewGroup) {
                                ViewGroup group = (ViewGroup) child.getParent();
                                if (group.getVisibility() != View.VISIBLE) {
                                    unobstructed = false;
                                    // This break leaves the ancestor walk, like the labelled break
                                    // below.
                                    break;
                                }

                                int index = 0;
                                while (index < group.getChildCount() && group.getChildAt(index) != child) {
                                    index++;
                                }
                                for (int j = index + 1; j < group.getChildCount(); j++) {
                                    Rect rect = new Rect();
                                    splashView.getGlobalVisibleRect(rect);

                                    View sibling = group.getChildAt(j);
                                    Rect siblingRect = new Rect();
                                    sibling.getGlobalVisibleRect(siblingRect);

                                    if (Rect.intersects(rect, siblingRect)) {
                                        unobstructed = false;
                                        break outer;
                                    }
                                }
                                child = group;
                            }

                            if (unobstructed) {
                                int paddedViewWidth;
                                DisplayMetrics dm = new DisplayMetrics();
                                // Ten pixels of slack are allowed: on a 1080 px wide screen, a
                                // 1071 px view gives 1081 and passes, but 1069 gives 1079 and
                                // fails with the screen-width message.
                                paddedViewWidth = splashView.getWidth() + 10;
                                context.getWindowManager().getDefaultDisplay().getMetrics(dm);
                                if (paddedViewWidth < dm.widthPixels) {
                                    data.setExt("开屏view必须达到屏幕宽度，否则不计算正常曝光");
                                    Log.e(context.getLocalClassName(), data.getExt());
                                } else {
                                    // The height must reach three quarters of the screen, so on a
                                    // 2400 px tall screen a view shorter than 1800 px fails.
                                    if (splashView.getHeight() < dm.heightPixels * 0.75) {
                                        data.setExt("开屏view必须达到屏幕高度的0.75，否则不计算正常曝光");
                                        Log.e(context.getLocalClassName(), data.getExt());
                                    }
                                }
                            } else {
                                // Reached when a parent is hidden or a later sibling overlaps; the
                                // message asks to keep the view visible and unobstructed.
                                data.setExt("请保持view可见无遮挡，否则不计算正常曝光");
                                Log.e(context.getLocalClassName(), data.getExt());
                            }
                        } else {
                            data.setExt("请保持view可见无遮挡，否则不计算正常曝光");
                            Log.e(context.getLocalClassName(), data.getExt());
                        }
                    } else {
                        data.setExt("请保持view可见无遮挡，否则不计算正常曝光");
                        Log.e(context.getLocalClassName(), data.getExt());
                    }
                } else {
                    // A null container; the message says the splash view was not passed in.
                    data.setExt("开屏view未正常传入");
                    Log.e(context.getLocalClassName(), data.getExt());
                }

                // A non-empty ext means one of the checks failed, and ext holds the reason.
                if (!TextUtils.isEmpty(data.getExt())) {

                    AdInfo adInfo = splashAd.adInfo;
                    AdBean adBean = new AdBean();
                    adBean.setAppId(splashAd.appId);
                    adBean.setAdId(splashAd.adId);
                    adBean.setThAppId(adInfo.thAppId);
                    adBean.setThAdsId(adInfo.thAdsId);
                    adBean.setRequestId(adInfo.requestId);
                    adBean.setOrderId(adInfo.orderId);
                    adBean.setExt(data.getExt());
                    // currentAd must be set here, as its report URL is read directly;
                    // loadSplashContent assigns it.
                    adBean.setReportsUrl(splashAd.currentAd.reportsJcUrl);
                    // Event 10 carries the failure reason along with the measured size.
                    AdHelper.reportEvent(10, data.getAdW(), data.getAdH(), new ReportData(adBean));

                    adInfo = splashAd.adInfo;
                    AdBean adBean2 = new AdBean();
                    adBean2.setAppId(splashAd.appId);
                    adBean2.setAdId(splashAd.adId);
                    adBean2.setThAppId(adInfo.thAppId);
                    adBean2.setThAdsId(adInfo.thAdsId);
                    adBean2.setRequestId(adInfo.requestId);
                    adBean2.setOrderId(adInfo.orderId);
                    adBean2.setReportsUrl(splashAd.currentAd.reportsJcUrl);
                    // The same event 1 as in the passing branch is still sent, here with the
                    // measured size.
                    AdHelper.reportEvent(1, data.getAdW(), data.getAdH(), new ReportData(adBean2));

                    splashAd.dispatchEvent(splashAd.baseListener, splashAd.handler, 4, adBean2);

                } else {

                    AdInfo adInfo = splashAd.adInfo;
                    AdBean adBean2 = new AdBean();
                    adBean2.setAppId(splashAd.appId);
                    adBean2.setAdId(splashAd.adId);
                    adBean2.setThAppId(adInfo.thAppId);
                    adBean2.setThAdsId(adInfo.thAdsId);
                    adBean2.setRequestId(adInfo.requestId);
                    adBean2.setOrderId(adInfo.orderId);
                    adBean2.setReportsUrl(splashAd.currentAd.reportsJcUrl);
                    AdHelper.reportEvent(1, new ReportData(adBean2));

                    splashAd.dispatchEvent(splashAd.baseListener, splashAd.handler, 4, adBean2);
                }

                // The show report follows the event reports and is skipped only when currentAd is
                // null.
                if (splashAd.currentAd != null) {
                    AdHelper.reportShow(splashAd.currentAd);
                }
            }
        });
    }

    @Override
    public void onError(String message) {

    }
}
