/*
 * Asks the server for an updated app id, sending the current secret app id with a fresh uuid and
 * timestamp, and hands a successful answer to AppIdManager.syncAppId. The callback's generic
 * success and error methods cast the request and delegate to typed handlers, which report the
 * request, result and error events through PageStater. doIt issues the request and finishes the
 * flow step at once, without waiting on either callback.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import android.util.Log;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * @Description 请求appId
 */
public class AppIdInit extends FlowItem {
    private void requestAppId() {
        PageStater.V1.onEvent("request_appid", AppIdManager.secretAppId());
        // A new uuid is made per request, sent as a URL parameter and also attached to the error
        // event, which ties a failure report to its request.
        final String uuid = UUID.randomUUID().toString();
        ACoreRequestGet request = (ACoreRequestGet) CoreNetClient.get(CoreUrls.Init.URL_INIT_UPDATE_APP_ID)
            .urlParam("old", AppIdManager.secretAppId())
            .urlParam("uuid", uuid)
            .urlParam("timestamp", System.currentTimeMillis() + "");
        request.api(new ICoreNetCallback() {
            public void onAppIdRequestSuccess(ACoreRequestGet req, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                super.onNetSuccess(req, response);
                if (response != null) {
                    // The id is synced only when the body's message field equals "success"
                    // exactly; any other response leaves the stored id unchanged and reports
                    // nothing.
                    if (response != null && response.data != null && "success".equals(response.data.optString("message"))) {
                        String secretAppId = response.data.optString("data");
                        AppIdManager.syncAppId(secretAppId);
                        PageStater.V1.onEvent("get_appid", secretAppId);
                    }
                }
            }

            public void onAppIdRequestError(ACoreRequestGet req, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                super.onNetError(req, response);
                Map<String, Object> errorInfo = new HashMap<>();
                // The error's full stack trace is sent under the error_mgs key alongside the uuid.
                errorInfo.put("error_mgs", Log.getStackTraceString(response.error));
                PageStater.V1.onEvent("request_appid_error", uuid, null, 0, 0L, "", errorInfo);
            }

            @Override
            public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                onAppIdRequestError((ACoreRequestGet) request, response);
            }

            @Override
            public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                onAppIdRequestSuccess((ACoreRequestGet) request, response);
            }
        });
    }

    @Override
    public void doIt() {
        requestAppId();
        finish();
    }

    @Override
    public String toString() {
        return "AppIdInit";
    }
}
