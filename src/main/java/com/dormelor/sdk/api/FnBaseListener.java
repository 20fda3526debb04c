/*
 * One callback for every ad event; the event number says what data holds.
 */
package com.dormelor.sdk.api;

/**
 * Receives an ad's events on the main thread: 1 loaded, 4 shown, 5 clicked, 7 closed (splash) or
 * image shown (native), each with an AdBean, and 9 error with an AdError.
 */
public interface FnBaseListener {
    void onEvent(int event, Object data);
}
