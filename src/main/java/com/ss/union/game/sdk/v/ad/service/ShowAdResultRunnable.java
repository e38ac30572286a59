/*
 * Delivers one host ad result to the wrapped listener: code 200 counts as success with the
 * requested style, and every other code goes to onError with its message unchanged.
 */
package com.ss.union.game.sdk.v.ad.service;

class ShowAdResultRunnable implements Runnable {

    final ShowAdCallback callback;
    final int code;
    final String msg;

    ShowAdResultRunnable(ShowAdCallback callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        if (code == 200) {
            callback.listener.onSuccess(callback.adStyle);
        } else {
            callback.listener.onError(code, msg);
        }
    }
}
