/*
 * Tracks the platform uid for this device and keeps it consistent across local storage, request
 * headers and analytics. The uid is cached as a long through SPUtils, and saveUid is the only
 * place it is written or removed. Each save first reports an update event comparing old and new
 * values, then pushes the value, or an empty string, into the AppLog common header, the
 * CoreNetClient common params and EventJSONHeaders. loadUid answers from the cache when it can;
 * otherwise it asks the device_user endpoint, whose success handler saves the returned uid when a
 * callback was supplied. clearUid removes the uid and fetches the device uid again.
 */
package com.ss.union.game.sdk.core.base.account.uid;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import org.json.JSONObject;

public class UidManager {
    private static final String TAG = "LGUid";

    /**
     * The empty callback is still non-null, and that is what lets the success handler save the
     * newly fetched uid after the clear.
     */
    public static synchronized void clearUid() {
        saveUid(null);
        requestUidFromNet(new UidCallback() {
            @Override
            public void onResult(Long uid) {
                //这里默认清除，无视回调结果
            }
        });
    }

    private static void reportUidUpdateEvent(Long newUid) {
        Long oldUid = getCachedUid();
        LogUtils.log(TAG, "uid update event oldUid = " + oldUid + " newUid = " + newUid);
        // This runs before the new value is stored, so getCachedUid still returns the previous
        // uid. Only a non-null uid equal to the old one is skipped; a null-to-null change is still
        // reported. Errors while building or sending the event are ignored.
        if (newUid != null && oldUid != null && newUid.equals(oldUid)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "update");
            jsonObject.put("oldUid", oldUid == null ? "" : "" + oldUid);
            jsonObject.put("newUid", newUid == null ? "" : "" + newUid);
            AppLog.onEventV3("lg_uid_event", jsonObject);
        } catch (Throwable e) {

        }

    }

    public static synchronized void loadUid(UidCallback callback) {
        //确保获取到用户登录uid
        Long uid = getCachedUid();
        // On a cache hit the callback runs at once and a "cache" get event is sent. On a miss it
        // runs later from the network handler, possibly with null.
        if (uid != null) {
            reportUidGetEvent(uid, "cache");
            LogUtils.log(TAG, "uid get from sp " + uid);
            if (callback != null) {
                callback.onResult(uid);
            }
        } else {
            requestUidFromNet(callback);
        }
    }

    private static void updateUidHeader(Long uid) {
        String key = "lg_sdk_platform_uid";
        //将uid置入头部
        if (uid == null) {
            LogUtils.log(TAG, "remove uid header");
            AppLogHeaderHelper.removeCommonHeader(key);
            CoreNetClient.commonParam(key, "");
            EventJSONHeaders.getInstance().update(key, "");
        } else {
            LogUtils.log(TAG, "add uid header " + uid);
            AppLogHeaderHelper.setCommonHeader(key, "" + uid);
            CoreNetClient.commonParam(key, "" + uid);
            EventJSONHeaders.getInstance().update(key, "" + uid);

        }
    }

    public static synchronized Long getCachedUid() {
        String uidKey = "lg_sdk_uid_local_sp";
        //读取sp中保存的uid
        if (!SPUtils.getInstance().contains(uidKey)) {
            LogUtils.log(TAG, "sp not cache uid ");
            return null;
        }
        long cachedUid = SPUtils.getInstance().getLong(uidKey);
        LogUtils.log(TAG, "sp has cached uid " + cachedUid);
        return cachedUid;
    }

    private static void reportUidGetEvent(Long uid, String from) {
        LogUtils.log(TAG, "uid get event uid " + uid + " from " + from);
        if (uid == null) return;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "get");
            jsonObject.put("uid", "" + uid);
            jsonObject.put("from", from);
            AppLog.onEventV3("lg_uid_event", jsonObject);
        } catch (Throwable e) {

        }

    }

    public static synchronized void saveUid(Long uid) {
        //保存uid在sp中，避免多次请求接口
        LogUtils.log(TAG, "save uid in sp " + uid);
        // Reporting must come before the put or remove, because reportUidUpdateEvent reads the old
        // value from the same key.
        reportUidUpdateEvent(uid);
        String uidKey = "lg_sdk_uid_local_sp";
        if (uid != null) {
            SPUtils.getInstance().put(uidKey, uid.longValue());
        } else {
            SPUtils.getInstance().remove(uidKey);
        }
        updateUidHeader(uid);
    }

    /**
     * Posts app_id and device_id. An error yields a null result, and on success nothing at all
     * happens, not even saving, unless a callback was given.
     */
    private static void requestUidFromNet(final UidCallback callback) {
        ((ACoreRequestPost) CoreNetClient.post(LGUris.path("/game_sdk/light_game/device_user"))
                .param("app_id", AppIdManager.lgAppID())
                .param("device_id", AppLogManager.getInstance().getDid()))
                .api(new ICoreNetCallback() {
                    public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        LogUtils.log(TAG, "uid get from net error " + response.message());
                        if (callback != null) {
                            callback.onResult(null);
                        }
                    }

                    public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (callback != null) {
                            Long newUid = null;
                            try {
                                // If the body has no data object, data is null; the resulting
                                // exception is caught and handled as a missing uid.
                                JSONObject data = response.data.optJSONObject("data");
                                if (data.has("uid")) {
                                    newUid = data.getLong("uid");
                                }
                            } catch (Throwable e) {
                                LogUtils.log(TAG, "uid get from net success " + Log.getStackTraceString(e));
                            }
                            if (newUid == null) {
                                LogUtils.log(TAG, "uid get from net error uid is null ");
                                callback.onResult(null);
                            } else {
                                LogUtils.log(TAG, "uid get from net success " + newUid);
                                reportUidGetEvent(newUid, "net");
                                // The callback receives the uid before saveUid runs, so
                                // getCachedUid called inside the callback still sees the old
                                // value.
                                callback.onResult(newUid);
                                saveUid(newUid);
                            }

                        }
                    }

                    // The interface methods cast to the POST request type and hand off to the
                    // handlers above.
                    @Override
                    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                        handleNetError((ACoreRequestPost) request, response);
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                        handleNetSuccess((ACoreRequestPost) request, response);
                    }
                });
    }
}
