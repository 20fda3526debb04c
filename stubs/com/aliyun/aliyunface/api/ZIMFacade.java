/*
 * Stand-in for Aliyun's face check (com.aliyun.aliyunface.api.ZIMFacade), a sign-in service with a
 * camera that can't be had here. It never passes a face by itself: verify answers FAILED unless a
 * test's own call to answerNextVerify set the code of the next answer. Meta info is read from the
 * device.
 */
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ZIMFacade {
    /** The answer of a face check that didn't pass. */
    public static final int FAILED = 1003;

    private static Integer nextCode;

    ZIMFacade() {
    }

    /** Nothing to install in the stand-in. */
    public static void install(Context context) {
    }

    /** For tests only: the code that the next verify answers. */
    public static void answerNextVerify(int code) {
        nextCode = code;
    }

    /** Answers the callback on the UI thread. */
    public void verify(String certifyId, boolean flag, ZIMCallback callback) {
        // certifyId and the flag are ignored in this stub, whereas Aliyun's verify runs the face
        // check that its server set up under that certifyId.
        ZIMResponse response = new ZIMResponse();
        response.code = nextCode != null ? nextCode : FAILED;
        nextCode = null;
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }

    /** A JSON text of device facts: maker, model, Android release and the app's package. */
    public static String getMetaInfos(Context context) {
        Map<String, String> info = new LinkedHashMap<>();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("packageName", context.getPackageName());
        return new JSONObject(info).toString();
    }
}
