/*
 * A Runnable meant for its own thread, as AdHelper.submit starts it: it blocks for the whole
 * request and answers the callback on that same thread.
 */
package com.dormelor.sdk.library;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET request and answers the callback: a 2xx code with its body to onSuccess, any other
 * code to onFailure, and an I/O error to onError.
 */
public final class ApiRequest implements Runnable {

    public final String url;

    public final Callback callback;

    public ApiRequest(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are five seconds; running out of either throws an IOException that ends
            // in onError.
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            // Reading the code sends the request with the default GET method.
            int code = con.getResponseCode();
            if (code >= 200 && code < 300) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = con.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                }
                // The body is decoded only after all bytes are read, so a UTF-8 character split
                // across two 4096-byte chunks stays whole.
                callback.onSuccess(url, new ApiResponse(code, body.toString("UTF-8")));
            } else {
                callback.onFailure(url, code, con.getResponseMessage());
            }
            con.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including one from a malformed URL, reaches onError with code -1
            // and the exception's message.
            callback.onError(url, -1, e.getMessage());
        }
    }

    public interface Callback {
        void onSuccess(String url, ApiResponse data);

        void onFailure(String url, int code, String message);

        void onError(String url, int code, String message);
    }
}
