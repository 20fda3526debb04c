/*
 * Answers an image download with either the decoded bitmap or a failure message.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;

/**
 * Receives a downloaded image, or the message of the failure.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onError(String message);
}
