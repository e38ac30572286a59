/*
 * Singleton that asks the server, by POST with the app id and analytics device id, whether this
 * device has a valid real name and whether its owner is an adult. The answer goes to the caller's
 * LGRealNameCallback. It stores nothing itself, and its two global methods only log the outcome of
 * a real-name flow.
 */
package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;

import org.json.JSONObject;

/**
 * The device's real-name state on the server, and the outcome of every real-name window.
 */
public class LGRealNameManagerImpl {
    private static final String TAG = "LGRealName";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final LGRealNameManagerImpl INSTANCE = new LGRealNameManagerImpl();

    public static LGRealNameManagerImpl getInstance() {
        return INSTANCE;
    }

    public void checkDeviceRealName(final LGRealNameCallback callback) {
        ((ACoreRequestPost) CoreNetClient.post(CoreUrls.RealName.URL_DEVICE_REAL_NAME_INFO)
                .param("app_id", AppIdManager.lgAppID())
                .param("device_id", AppLogManager.getInstance().getDid()))
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        JSONObject data = response.data.optJSONObject("data");
                        // Both flags fall back to false when "data" is absent, so such a reply
                        // reads as not verified and not adult; optBoolean also gives false for a
                        // missing or non-boolean field.
                        callback.onSuccess(data != null && data.optBoolean("is_real_name_valid"), data != null && data.optBoolean("is_adult"));
                    }

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // Network and server errors pass the response's code and message to onFail
                        // unchanged.
                        callback.onFail(response.code(), response.message());
                    }
                });
    }

    /**
     * Only logs; neither this method nor globalRealNameFail changes any state.
     */
    public void globalRealNameSuccess(boolean isFirst, boolean isAdult) {
        LogUtils.log(TAG, "real name success, first = " + isFirst + ", adult = " + isAdult);
    }

    public void globalRealNameFail(int code, String msg) {
        LogUtils.log(TAG, "real name fail " + code + " " + msg);
    }
}
