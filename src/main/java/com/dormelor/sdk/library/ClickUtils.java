/*
 * Process-wide throttle: one static timestamp is shared by every caller of every ad.
 */
package com.dormelor.sdk.library;

/**
 * Drops clicks that come too soon after the last accepted one.
 */
public final class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private static long lastClickTime;

    /**
     * True when less than a second has passed since the last accepted click; otherwise this click
     * is accepted and false is returned.
     */
    public static synchronized boolean isFastClick() {
        // synchronized keeps the check and the update together; with an accepted click at 1000 ms,
        // a click at 1500 returns true without moving the timestamp, and one at 2000 is accepted
        // because the gap of 1000 is not below the limit.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
