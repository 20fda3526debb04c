/*
 * Opening the page is a side effect of construction: the constructor picks the URL, makes the
 * WebView visible and loads it, so each new instance loads the page again.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

/**
 * Shows the landing page of a clicked ad in the given WebView: the invoke URL, or the jump URL
 * when no invoke URL came.
 */
public class LandingPageLoader<T> {

    public final WebView webView;
    public final Activity activity;
    public final AdInfo adInfo;
    public final T listener;

    public LandingPageLoader(WebView webView, Activity activity, AdInfo adInfo, T listener) {
        this.webView = webView;
        this.activity = activity;
        this.adInfo = adInfo;
        this.listener = listener;

        // Empty covers both null and "": with invokeUrl "" and jumpUrl "/landing", "/landing" is
        // loaded; with both empty, the view keeps its visibility and nothing loads.
        String url = TextUtils.isEmpty(adInfo.invokeUrl) ? adInfo.jumpUrl : adInfo.invokeUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }
}
