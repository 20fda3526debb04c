/*
 * Holds the state for one splash request: a static instance slot, the calling activity, the
 * request id and the listener for the splash response.
 */
package com.dormelor.sdk.library;

import android.app.Activity;

import com.dormelor.sdk.event.http.databean.SplashRequestResponse;

public class SplashRequest extends BaseRequest<ResultListener<SplashRequestResponse>> {

    public static SplashRequest instance;

    public Activity activity;

    public String requestId;

    public ResultListener<SplashRequestResponse> callback;
}
