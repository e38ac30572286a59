/*
 * Receives the answer to a device real-name query: both flags on success, or the error number and
 * message.
 */
package com.ss.union.game.sdk.core.realName.callback;

public interface LGRealNameCallback {
    void onSuccess(boolean isRealNameValid, boolean isAdult);

    void onFail(int errNo, String errMsg);
}
