/*
 * Builds a fresh map of the four values sent with SDK requests: app id, SDK version name, app
 * package name and the analytics device id.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.util.HashMap;
import java.util.Map;

/**
 * The values the SDK reports with its app: ids, SDK version, package and device.
 */
public class LGSDKParam {

    public static Map<String, String> commonParam() {
        // A new map on each call, so a caller can add or change entries without affecting other
        // callers.
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", AppIdManager.lgAppID());
        params.put("sdk_version", SDKVersion.LG_SDK_VERSION_NAME);
        params.put("package_name", DeviceUtils.getAppPackageName());
        params.put("device_id", AppLogManager.getInstance().getDid());
        return params;
    }
}
