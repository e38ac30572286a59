package app.ad;

/**
 * Where the ad layer's log and errors go.
 */
public interface InitErrorCallback {
    void onError(String msg);
}
