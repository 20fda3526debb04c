/*
 * Listens for the result of an API submit call and only writes a debug log line when it succeeds;
 * failure and error results are dropped without any output.
 */
package com.dormelor.sdk.library;

import android.util.Log;

public final class ApiSubmitLogger implements ApiRequest.Callback {
    @Override
    public void onSuccess(String url, ApiResponse data) {
        Log.d("---------", "api submit ok");
    }

    @Override
    public void onFailure(String url, int code, String message) {
    }

    @Override
    public void onError(String url, int code, String message) {
    }
}
