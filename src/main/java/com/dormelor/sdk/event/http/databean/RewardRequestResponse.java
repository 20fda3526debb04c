package com.dormelor.sdk.event.http.databean;

/**
 * The ad server's answer to a reward ad request.
 */
public class RewardRequestResponse {
}
