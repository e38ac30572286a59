/*
 * A presenter bound to one view of type T between attach and detach.
 */
package com.ss.union.game.sdk.common.mvp;

public interface IPresenter<T> {
    void attach(T view);

    void detach();
}
