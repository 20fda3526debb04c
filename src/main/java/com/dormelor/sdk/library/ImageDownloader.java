/*
 * Downloads an image from a URL on whatever thread calls run, optionally resizes it, and hands the
 * result to a BitmapCallback. It first asks for the URL without following redirects so it can read
 * the Location header by hand, then streams and decodes the real target. Every failure along the
 * way, from a bad redirect target to undecodable bytes, ends in callback.onError with the
 * exception message. A success ends in onBitmapLoaded. Callers that touch views must move to the
 * UI thread themselves, as the splash and logo callbacks do.
 */
package com.dormelor.sdk.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image Downloader
 */
public final class ImageDownloader implements Runnable {

    public final URL url;

    public final int width;

    public final int height;

    public final BitmapCallback callback;

    public ImageDownloader(URL url, int width, int height, BitmapCallback callback) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {

            String realPath;
            try {
                // Read the redirect target without following it
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                con.setInstanceFollowRedirects(false);
                con.setConnectTimeout(5000);
                // getHeaderField sends the request, and it returns null when the response carries
                // no Location header, which the empty check below turns into the original URL.
                realPath = con.getHeaderField("Location");
                con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                realPath = url.toString();
            }

            if (TextUtils.isEmpty(realPath)) {
                realPath = url.toString();
            }

            // A relative Location is resolved against the given URL.
            URL realUrl = new URL(url, realPath);

            Bitmap bitmap;
            // The stream is closed by try-with-resources even when decoding throws.
            try (InputStream in = realUrl.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data it cannot decode, and throwing here routes that
            // case into the same onError path as network failures.
            if (bitmap == null) {
                throw new IOException("not a decodable image: " + realUrl);
            }

            // Scale factors map the source size onto the requested size, so a 400x300 source with
            // width 200 and height 150 gives 0.5 on both axes. Passing 0 for both sizes keeps the
            // bitmap as decoded.
            if (width > 0 || height > 0) {
                float srcWidth = bitmap.getWidth();
                float srcHeight = bitmap.getHeight();

                float scaleW = width / srcWidth;
                float scaleH = height / srcHeight;

                Matrix matrix = new Matrix();
                matrix.postScale(scaleW, scaleH);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) srcWidth,
                        (int) srcHeight, matrix, true);
            }
            if (callback != null) {
                callback.onBitmapLoaded(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }
}
