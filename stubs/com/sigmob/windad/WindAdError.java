/*
 * Stand-in for Sigmob's ad error (com.sigmob.windad.WindAdError).
 */
package com.sigmob.windad;

public class WindAdError {
    /** The only error the stand-in gives: no ad to fill the request. */
    public static final int NO_FILL = 204;

    private final int errorCode;
    private final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
