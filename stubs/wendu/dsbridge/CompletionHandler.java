/*
 * Stand-in for DSBridge's CompletionHandler (wendu.dsbridge.CompletionHandler): how a bridged method
 * sends values back to the page's callback.
 */
package wendu.dsbridge;

/**
 * This stub has only setProgressData; DSBridge's handler also has complete(value) and complete(),
 * which end the call.
 */
public interface CompletionHandler<T> {
    /** Sends value to the page's callback; may be called more than once, from any thread. */
    void setProgressData(T value);
}
