/*
 * Immutable pair given to ApiRequest.Callback.onSuccess: a 2xx code and its UTF-8 body.
 */
package com.dormelor.sdk.library;

/**
 * The status code and body of a successful request.
 */
public class ApiResponse {

    public final int code;
    public final String body;

    public ApiResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
