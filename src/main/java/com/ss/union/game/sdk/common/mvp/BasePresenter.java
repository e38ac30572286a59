/*
 * Keeps the view a presenter drives between attach and detach, and passes loading and toast calls
 * to it only while one is attached, so later calls do nothing.
 */
package com.ss.union.game.sdk.common.mvp;

public abstract class BasePresenter<T extends BaseView> implements IPresenter<T> {
    protected T mView;

    protected void hideLoading() {
        if (mView != null) mView.hideLoading();
    }

    protected void showLoading() {
        if (mView != null) mView.showLoading();
    }

    protected void toast(String msg) {
        if (mView != null) mView.toast(msg);
    }

    @Override
    public void attach(T view) {
        mView = view;
    }

    @Override
    public void detach() {
        mView = null;
    }
}
