/*
 * Receives the host's splash ad callbacks. It ignores events and info and forwards only the final
 * result code and message to AdManager2.
 */
package app.ad;

/**
 * The host's splash events, ending with 20004.
 */
public class SplashAdBinder extends AdRemote.Callback {

    @Override
    public void onAdEvent(int adType, long adId, boolean success, float ecpm, double revenue, String message) {
    }

    @Override
    public void onAdInfo(int adType, String key, String value) {
    }

    @Override
    public void onAdResult(int code, String msg) {
        AdManager2.getInstance().postSplashResult(code, msg);
    }
}
