/*
 * Puts a downloaded logo bitmap into the splash layout's fn_logo image view, posting the work to
 * the activity's UI thread; download errors leave the logo empty.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dormelor.sdk.R;

public class LogoBitmapCallback implements BitmapCallback {

    public final SplashAdView splashAd;

    public LogoBitmapCallback(SplashAdView splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap) {
        // splashView must already be inflated, which loadSplashContent does before it starts this
        // download.
        splashAd.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = splashAd.splashView.findViewById(R.id.fn_logo);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onError(String message) {

    }
}
