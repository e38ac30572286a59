/*
 * Builds string parameter maps and sends them as named events through PageStater.onEvent. Booleans
 * become strings by concatenation, so they arrive as true or false. Most events carry is_in_v from
 * DanJuanUtils.isRunningDanJuanVirtual. When that check is false, reportRewardUnlock and
 * reportAdRequest also send the matching fallback event.
 */
package com.ss.union.game.sdk.vgame.ad.stat;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告服务统计上报类
 */
public class AdStatReporter {
    // 激励视频广告激励结果
    public static void reportRewardUnlock(int rewardStyle, boolean isSuccess, String adFailReason) {
        boolean isInV = DanJuanUtils.isRunningDanJuanVirtual();
        Map<String, String> params = new HashMap<>();
        params.put("reward_ad_style", rewardStyle + "");
        // On failure the reason string itself becomes the value. For example, isSuccess false with
        // reason timeout gives ads_show timeout and ads_reward false.
        params.put("ads_show", isSuccess ? "success" : adFailReason);
        params.put("ads_reward", isSuccess + "");
        params.put("is_in_v", isInV + "");
        PageStater.onEvent("vapp_sdk_unlock", params);
        // Outside V the same outcome is also sent as the fallback back-to-game event, whose
        // ads_reward is upper-case TRUE or FALSE.
        if (!isInV) {
            reportFallbackAdBack(isSuccess, adFailReason);
        }
    }

    // 广告初始化失败弹窗按钮点击上报
    // retry 为点击广告失败弹窗的重试按钮
    // close 为放弃看广告
    public static void reportAdFail(String adfailClick) {
        Map<String, String> params = new HashMap<>();
        params.put("adfail_click", adfailClick);
        params.put("is_in_v", DanJuanUtils.isRunningDanJuanVirtual() + "");
        PageStater.onEvent("mmy_sdk_adfail", params);
    }

    // 降级激励视频广告展示上报
    public static void reportFallbackAdShow() {
        Map<String, String> params = new HashMap<>();
        // Sent with an empty parameter map.
        PageStater.onEvent("mmy_sdk_fallbackAds_show_ads", params);
    }

    // 放弃奖励弹窗按钮点击上报
    public static void reportGiveUpReward(String giveUpRewardClick) {
        Map<String, String> params = new HashMap<>();
        params.put("giveupreward_click", giveUpRewardClick);
        params.put("is_in_v", DanJuanUtils.isRunningDanJuanVirtual() + "");
        PageStater.onEvent("mmy_sdk_giveupreward", params);
    }

    // 视频广告请求数
    public static void reportAdRequest() {
        boolean isInV = DanJuanUtils.isRunningDanJuanVirtual();
        Map<String, String> params = new HashMap<>();
        params.put("is_in_v", isInV + "");
        PageStater.onEvent("vapp_sdk_ad_request", params);
        // Outside V a request also counts as a fallback ad show.
        if (!isInV) {
            reportFallbackAdShow();
        }
    }

    // 回到游戏时上报：是否成功展示广告，是否发放奖励，失败原因
    public static void reportFallbackAdBack(boolean isSuccess, String adFailReason) {
        Map<String, String> params = new HashMap<>();
        params.put("ads_show", isSuccess ? "success" : adFailReason);
        // Upper-case here, unlike the lower-case true or false that concatenation produces in
        // reportRewardUnlock.
        params.put("ads_reward", isSuccess ? "TRUE" : "FALSE");
        PageStater.onEvent("mmy_sdk_fallbackAds_ad_back_to_game", params);
    }
}
