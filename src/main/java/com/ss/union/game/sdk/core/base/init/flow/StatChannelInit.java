/*
 * Initializes APM with the app and SDK ids, the SDK version code and the app channel, plus extra
 * parameters copied from the SDK's common parameters, then finishes the flow step. In a DanJuan
 * virtual environment the channel is moved into the extra parameters and an empty channel is
 * passed instead.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.apm.ApmInitializer;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 上报渠道信息
 */
public class StatChannelInit extends FlowItem {
    @Override
    public void doIt() {
        String channel = ConfigManager.AppConfig.appChannel();

        //上报参数
        Map<String, String> extraRequestParams = new HashMap<>();
        // A failure while reading common parameters is swallowed, so the map keeps whatever was
        // copied before it.
        try {
            Map<String, String> commonParams = LGSDKParam.commonParam();
            if (commonParams != null && commonParams.size() > 0) {
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    if (entry != null) {
                        extraRequestParams.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable t) {
        }

        //支持蛋卷环境
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            // E.g. channel "abc" becomes GameEnv "vapp" and GameRealChannel "abc", and
            // ApmInitializer receives an empty channel.
            extraRequestParams.put("GameEnv", "vapp");
            extraRequestParams.put("GameRealChannel", channel);
            channel = "";
        }

        //上报渠道信息
        ApmInitializer.init(
            GlobalApplicationUtils.getContext(),
            AppIdManager.apmAppID(),
            AppIdManager.sdkAid(),
            SDKVersion.LG_SDK_VERSION_CODE,
            "",
            channel,
            extraRequestParams
        );
        finish();
    }

    @Override
    public String toString() {
        return "";
    }
}
