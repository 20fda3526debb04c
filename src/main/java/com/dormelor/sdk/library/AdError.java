/*
 * Immutable failure record: the request it belongs to, a numeric code and a message, all fixed at
 * construction.
 */
package com.dormelor.sdk.library;

/**
 * An ad's failure, handed to the listener with event 9.
 */
public class AdError {

    public final String requestId;
    public final int code;
    public final String message;

    public AdError(String requestId, int code, String message) {
        this.requestId = requestId;
        this.code = code;
        this.message = message;
    }
}
