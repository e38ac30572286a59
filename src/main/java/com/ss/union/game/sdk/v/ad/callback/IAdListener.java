package com.ss.union.game.sdk.v.ad.callback;

public interface IAdListener {
    /** The ad of the asked style was watched. */
    void onSuccess(int adStyle);

    /**
     * Reports a failed ad with its code and message.
     */
    void onError(int code, String msg);
}
