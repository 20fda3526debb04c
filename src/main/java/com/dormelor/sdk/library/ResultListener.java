/*
 * Generic answer callback keyed by requestId: a parsed response of type T with its URL, or a code
 * and a message.
 */
package com.dormelor.sdk.library;

/**
 * Receives the ad server's answer to a request: the response, a failure or an error.
 */
public interface ResultListener<T> {
    void onSuccess(String requestId, T response, String url);

    void onFailure(String requestId, int code, String message);

    void onError(String requestId, int code, String message);
}
