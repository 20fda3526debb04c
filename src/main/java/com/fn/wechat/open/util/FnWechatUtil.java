/*
 * Static helpers that build transaction strings and load an image, with a blocking call, from a
 * URL or a file path.
 */
package com.fn.wechat.open.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicLong;

public class FnWechatUtil {
    private static final AtomicLong COUNT = new AtomicLong();

    // 生成唯一的transaction
    public static String buildTransaction(String type) {
        // Example: type "img" at millis 5000 on the first call gives "img5000_1"; the atomic
        // counter keeps two calls in the same millisecond distinct, on any thread.
        return type + System.currentTimeMillis() + "_" + COUNT.incrementAndGet();
    }

    // 从网络地址或本地路径读取图片，读取失败返回null
    public static Bitmap getImageBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return BitmapFactory.decodeFile(path);
        }
        HttpURLConnection conn = null;
        try {
            // Connecting and reading may each take up to ten seconds, so call this off the main
            // thread; a non-2xx answer throws from getInputStream and, like any failure, gives
            // null.
            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
