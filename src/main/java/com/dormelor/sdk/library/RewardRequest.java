/*
 * Holds the state for one reward request: a static instance slot, the calling activity, the
 * request id and the listener for the reward response.
 */
package com.dormelor.sdk.library;

import android.app.Activity;

import com.dormelor.sdk.event.http.databean.RewardRequestResponse;

public class RewardRequest extends BaseRequest<ResultListener<RewardRequestResponse>> {

    public static RewardRequest instance;
    public Activity activity;
    public String requestId;
    public ResultListener<RewardRequestResponse> callback;
}
