/*
 * Submits an ID number and name to one of two server endpoints and reports back through
 * RealNameContract.RealNameView. Both requests share the fields built in request(); the account
 * request adds the login token and open id. On success the account result goes to
 * LGAccountDataUtil and the device result to RealNameConfig.Device. In both cases the result is
 * saved before the view is told. Errors change no stored state.
 */
package com.ss.union.game.sdk.core.realName.presenter;

import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.config.RealNameConfig;

import org.json.JSONObject;

/**
 * Sends a real name for the logged-in account or for the device, keeps the verified state and
 * tells the view.
 */
public class RealNamePresenter extends BasePresenter<RealNameContract.RealNameView> {

    /**
     * Builds the POST with the fields both flows send: the entered ID number and name, the app id
     * and the analytics device id.
     */
    private ACoreRequestPost request(String url, String idCard, String name) {
        return (ACoreRequestPost) CoreNetClient.post(url)
                .param("id_number", idCard)
                .param("name", name)
                .param("app_id", AppIdManager.lgAppID())
                .param("device_id", AppLogManager.getInstance().getDid());
    }

    /**
     * The token and open id are read when this method is called, not when the reply arrives.
     */
    public void requestAccountRealName(String idCard, String name) {
        ((ACoreRequestPost) request(CoreUrls.RealName.URL_ACCOUNT_REAL_NAME, idCard, name)
                .param("token", LGAccountDataUtil.getLoginToken())
                .param("open_id", LGAccountDataUtil.getCurrentUserOpenId()))
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // A missing "data" object counts as not adult, yet the true passed below
                        // still marks the account verified on any successful reply.
                        boolean adult = data != null && data.optBoolean("is_adult");
                        LGAccountDataUtil.refreshRealNameInfoAndSave(true, adult);
                        // The null check skips the view when none is attached; the state saved
                        // above is kept either way.
                        if (mView != null) {
                            mView.onAccountRealNameSuccess(data != null && data.optBoolean("is_first"), adult);
                        }
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        if (mView != null) {
                            mView.onAccountRealNameFailure(response.code(), response.message());
                        }
                    }
                });
    }

    public void requestDeviceRealName(String idCard, String name) {
        request(CoreUrls.RealName.URL_DEVICE_REAL_NAME, idCard, name).api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                JSONObject data = response.data.optJSONObject("data");
                boolean adult = data != null && data.optBoolean("is_adult");
                // The device state is written before the view hears of it, so a
                // RealNameConfig.Device read from the view's callback already sees valid as true
                // and the adult flag, which is false when "data" is missing.
                RealNameConfig.Device.setRealNameValid(true);
                RealNameConfig.Device.setAdult(adult);
                if (mView != null) {
                    // is_first also falls back to false when "data" is missing.
                    mView.onDeviceRealNameSuccess(data != null && data.optBoolean("is_first"), adult);
                }
            }

            @Override
            public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                if (mView != null) {
                    mView.onDeviceRealNameFailure(response.code(), response.message());
                }
            }
        });
    }
}
