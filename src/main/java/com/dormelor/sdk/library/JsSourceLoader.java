/*
 * All the work happens in the constructor, which must run on the WebView's UI thread: JavaScript
 * is enabled on the view, then the script runs and its result is discarded through the null
 * callback. Each new instance runs the script again.
 */
package com.dormelor.sdk.library;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Runs the ad's script (adInfo.jsSource) in the given WebView with JavaScript enabled.
 */
public class JsSourceLoader<T> {

    public final WebView webView;
    public final Activity activity;
    public final AdInfo adInfo;
    public final T listener;

    public JsSourceLoader(WebView webView, Activity activity, AdInfo adInfo, T listener) {
        this.webView = webView;
        this.activity = activity;
        this.adInfo = adInfo;
        this.listener = listener;

        webView.getSettings().setJavaScriptEnabled(true);
        webView.evaluateJavascript(adInfo.jsSource, null);
    }
}
