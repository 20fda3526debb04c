/*
 * Registers both bridge objects before loadUrl so the page can call the fnAd and realNameAuth
 * namespaces as soon as it runs; the page address comes from the page_url string resource.
 */
package com.torvolio.ad;

import android.app.Activity;
import android.os.Bundle;

import com.torvolio.ad.api.FnAdApi;
import com.torvolio.ad.api.RealNameAuthApi;

import wendu.dsbridge.DWebView;

/**
 * The launcher activity: the page in a DWebView, with FnAdApi and RealNameAuthApi on its bridge.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DWebView webView = findViewById(R.id.webView);
        webView.addJavascriptObject(new FnAdApi(webView, this), "fnAd");
        webView.addJavascriptObject(new RealNameAuthApi(webView, this), "realNameAuth");
        webView.loadUrl(getString(R.string.page_url));
    }
}
