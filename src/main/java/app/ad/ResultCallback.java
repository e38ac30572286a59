package app.ad;

/**
 * Callback for returning operation results.
 */
public interface ResultCallback {
    /**
     * Called when an operation completes.
     *
     * @param code the result code
     * @param msg  the message
     */
    void onResult(int code, String msg);
}
