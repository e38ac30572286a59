/*
 * Extends AdRemote.Callback and overrides its ad event, ad info and ad result hooks. None of the
 * overrides stores, forwards or returns anything.
 */
package app.ad;

import android.os.RemoteException;

public class AdResultListener extends AdRemote.Callback {

    @Override
    public void onAdEvent(int adType, long adId, boolean success, float ecpm, double revenue,
                          String message) throws RemoteException {

    }

    @Override
    public void onAdInfo(int adType, String key, String value) throws RemoteException {

    }

    @Override
    public void onAdResult(int result, String msg) throws RemoteException {

        new StringBuilder().append("notifyADResult ").append(result).append(" ").append(msg);

    }

}
