/*
 * Calls a presenter makes on its screen: a loading indicator and toast messages.
 */
package com.ss.union.game.sdk.common.mvp;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void toast(String msg);
}
