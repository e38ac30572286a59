package app.ad;

/**
 * The host's answers to init and to ad shows: the ad config and the show result.
 */
public class GameInitBinder extends AdRemote.Callback {

    @Override
    public void onAdEvent(int adType, long adId, boolean success, float ecpm, double revenue, String message) {
    }

    @Override
    public void onAdInfo(int code, String msg, String info) {
        AdManager2.getInstance().postInitResult(code, msg, info);
    }

    @Override
    public void onAdResult(int code, String msg) {
        AdManager2.getInstance().postAdResult(code, msg);
    }
}
