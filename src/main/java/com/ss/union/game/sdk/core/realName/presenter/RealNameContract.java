/*
 * Declares the callbacks a real-name screen gets from RealNamePresenter: success and failure for
 * the account flow and for the device flow.
 */
package com.ss.union.game.sdk.core.realName.presenter;

import com.ss.union.game.sdk.common.mvp.BaseView;

public interface RealNameContract {

    interface RealNameView extends BaseView {
        void onAccountRealNameSuccess(boolean isFirst, boolean isAdult);

        void onAccountRealNameFailure(int code, String message);

        void onDeviceRealNameSuccess(boolean isFirst, boolean isAdult);

        void onDeviceRealNameFailure(int code, String message);
    }
}
