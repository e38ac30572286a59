/*
 * Persists the game option settings from a GameSDKOption into one shared preferences store,
 * lg_game_option, and exposes typed static readers for them, grouped by feature in nested classes.
 * updateGameOption is where a config arrives: it passes most sections to that feature's private
 * save method, and each save method ignores a null section so the values stored earlier remain.
 * Readers return a fixed default for any key never written. Two readers also write:
 * SplashAdTest.isCanLoadAd advances a per-day load counter and timestamp, and
 * Other.crashShouldPanic clears its flag after reading it. The upgrade section is kept only in a
 * static field, never in the store.
 */
package com.ss.union.game.sdk.core.base.init.config;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;

/**
 * @Description 游戏里的一些配置参数
 */
public class GameOptionConfig {
    /**
     * 游戏参数
     */
    public final static class GameOption {
        /**
         * Every nested class reads and writes through this one named store, so key strings must
         * stay distinct across all of them or one feature would overwrite another's value.
         */
        private static SPUtils getOptionPrefs() {
            return SPUtils.getInstance("lg_game_option");
        }

        /**
         * 录屏
         */
        public final static class ScreenRecord {
            private final static String KEY_RECORD_SCREEN_STATUS = "sp_key_record_screen_switch_status";
            private final static String KEY_RECORD_SCREEN_CODE = "sp_key_record_screen_switch_code";
            private final static String KEY_RECORD_SCREEN_MESSAGE = "sp_key_record_screen_switch_message";

            /**
             * Called only from updateGameOption; the three values are written as separate puts,
             * and a null config writes nothing, so the previous status, code and message stay in
             * place.
             */
            private static void saveScreenRecordConfig(GameSDKOption.ScreenRecordConfig screenRecordConfig) {
                if (screenRecordConfig != null) {
                    getOptionPrefs().put(KEY_RECORD_SCREEN_STATUS, screenRecordConfig.getStatus());
                    getOptionPrefs().put(KEY_RECORD_SCREEN_CODE, screenRecordConfig.getCode());
                    getOptionPrefs().put(KEY_RECORD_SCREEN_MESSAGE, screenRecordConfig.getMessage());
                }
            }

            /**
             * 录屏功能是否开启
             */
            public static boolean recordScreenEnable() {
                // Returns false when no status has been stored, so the feature counts as off until
                // a config arrives; getCode and getMessage likewise fall back to 0 and an empty
                // string.
                return getOptionPrefs().getBoolean(KEY_RECORD_SCREEN_STATUS, false);
            }

            /**
             * 录屏功能无法启动错误码
             */
            public static int getCode() {
                return getOptionPrefs().getInt(KEY_RECORD_SCREEN_CODE, 0);
            }

            /**
             * 录屏功能无法启动错误提示
             */
            public static String getMessage() {
                return getOptionPrefs().getString(KEY_RECORD_SCREEN_MESSAGE, "");
            }
        }

        /**
         * mv
         */
        public static final class MV {
            private final static String KEY_MV_SWITCH_STATUS = "sp_key_mv_switch_status";
            private final static String KEY_MV_SWITCH_CODE = "sp_key_mv_switch_code";
            private final static String KEY_MV_SWITCH_MESSAGE = "sp_key_mv_switch_message";

            /**
             * Works like the screen record saver but with its own keys: a null config leaves all
             * three stored MV values untouched, and the readers below default to false, 0 and an
             * empty string.
             */
            private static void saveMvConfig(GameSDKOption.MvConfig mvConfig) {
                if (mvConfig != null) {
                    getOptionPrefs().put(KEY_MV_SWITCH_STATUS, mvConfig.getStatus());
                    getOptionPrefs().put(KEY_MV_SWITCH_CODE, mvConfig.getCode());
                    getOptionPrefs().put(KEY_MV_SWITCH_MESSAGE, mvConfig.getMessage());
                }
            }

            /**
             * mv 功能是否开启
             */
            public static boolean mvEnable() {
                return getOptionPrefs().getBoolean(KEY_MV_SWITCH_STATUS, false);
            }

            /**
             * mv功能无法启动错误码
             */
            public static int getCode() {
                return getOptionPrefs().getInt(KEY_MV_SWITCH_CODE, 0);
            }

            /**
             * mv功能无法启动错误提示
             */
            public static String getMessage() {
                return getOptionPrefs().getString(KEY_MV_SWITCH_MESSAGE, "");
            }
        }

        /**
         * 视频相关的一些配置
         */
        public final static class VE {
            private final static String KEY_HUAWEI_ENCODING = "";

            private final static String KEY_DY_SHARE_TOPIC = "sp_key_ve_dy_share_topic";

            private final static String KEY_EFFECT_DOWNLOAD_URL = "sp_key_effect_download_url";
            private final static String KEY_EFFECT_CHECKSUM = "sp_key_effect_checksum";

            private final static String KEY_BGM_DOWNLOAD_URL = "sp_key_bgm_download_url";
            private final static String KEY_BGM_CHECKSUM = "sp_key_bgm_checksum";

            /**
             * Writes all six values whenever the section is present, and a null section keeps
             * every previous value; each getter below falls back to false or an empty string.
             */
            private static void saveVEConfig(GameSDKOption.VeConfig config) {
                if (config != null) {
                    getOptionPrefs().put(KEY_HUAWEI_ENCODING, config.useHuaWeiEncoding);

                    getOptionPrefs().put(KEY_DY_SHARE_TOPIC, config.dyShareTopic);

                    getOptionPrefs().put(KEY_EFFECT_DOWNLOAD_URL, config.effectDownloadUrl);
                    getOptionPrefs().put(KEY_EFFECT_CHECKSUM, config.effectChecksum);

                    getOptionPrefs().put(KEY_BGM_DOWNLOAD_URL, config.bgmDownloadUrl);
                    getOptionPrefs().put(KEY_BGM_CHECKSUM, config.bgmChecksum);
                }
            }

            /**
             * 华为手机是否使用硬件编码视频
             */
            public static boolean useHuaWeiEncoding() {
                return getOptionPrefs().getBoolean(KEY_HUAWEI_ENCODING, false);
            }

            /**
             * 抖音的话题
             */
            public static String getDyShareTopic() {
                return getOptionPrefs().getString(KEY_DY_SHARE_TOPIC, "");
            }

            /**
             * 特效包下载链接
             */
            public static String getEffectDownloadUrl() {
                return getOptionPrefs().getString(KEY_EFFECT_DOWNLOAD_URL, "");
            }

            /**
             * 特效包的md5
             */
            public static String getEffectDownloadMD5() {
                return getOptionPrefs().getString(KEY_EFFECT_CHECKSUM, "");
            }

            /**
             * BGM 下载链接
             */
            public static String getBgmDownloadUrl() {
                return getOptionPrefs().getString(KEY_BGM_DOWNLOAD_URL, "");
            }

            /**
             * BGM 的md5
             */
            public static String getBgmDownloadMD5() {
                return getOptionPrefs().getString(KEY_BGM_CHECKSUM, "");
            }
        }

        /**
         * 开屏广告个性化控制，用于开屏接入流程走通时，后台的一些控制
         * 实验组或者对照组
         */
        public final static class SplashAdTest {
            /**
             * Group, enable flag and frequency come from the server config; the load count and
             * last load time below are written only by isCanLoadAd.
             */
            private final static String KEY_SPLASH_GROUP = "sp_key_splash_ad_config_group";
            private final static String KEY_SPLASH_ENABLE = "sp_key_splash_ad_config_enable";
            private final static String KEY_SPLASH_FREQUENCY = "sp_key_splash_ad_config_frequency";

            private final static String KEY_SPLASH_LOAD_TIMES_ON_DAY = "sp_key_splash_ad_config_load_times_on_day";
            private final static String KEY_SPLASH_LOAD_LAST_TIME = "sp_key_splash_ad_config_load_last_time";

            /**
             * Stores the experiment settings first because the isEnterGroup check below reads the
             * group back from the store; the VApp free count is saved last and, like the rest, is
             * skipped entirely when the whole config is null.
             */
            private static void saveSplashConfig(GameSDKOption.SplashAdConfig config) {
                if (config == null) {
                    return;
                }
                //保存开屏的测试属性
                getOptionPrefs().put(KEY_SPLASH_GROUP, config.group);
                getOptionPrefs().put(KEY_SPLASH_ENABLE, config.enable);
                getOptionPrefs().put(KEY_SPLASH_FREQUENCY, config.frequency);

                //上报游戏中存储到的数据
                if (isEnterGroup()) {
                    // Sent on every non-null save whose stored group is A, B1, B2 or B3; an empty
                    // or unknown group reports nothing. Since isEnterGroup has just passed,
                    // getGroupType returns the stored group here rather than its fallback.
                    PageStater.V1.onEvent("Splash_ads", "group", getGroupType().getValue());
                }

                // A null free config inside the splash config leaves the earlier stored free count
                // in place.
                VAppConf.saveVAppConf(config.getVAppFreeConfig());
            }

            /**
             * 返回实验组的分组类型
             *
             * @return A,B1,B2,B3
             */
            public static GameSDKOption.SplashAdConfig.GroupType getGroupType() {
                // A is returned both for a stored A and for no usable group, so callers that need
                // to tell these apart check isEnterGroup first, as isCanLoadAd does.
                GameSDKOption.SplashAdConfig.GroupType result = readStoredGroupType();
                if (result == null) {
                    result = GameSDKOption.SplashAdConfig.GroupType.A;
                }
                return result;
            }

            /**
             * 本地缓存的实验组分组
             */
            private static GameSDKOption.SplashAdConfig.GroupType readStoredGroupType() {
                // Read without a default; TextUtils.isEmpty covers both null and an empty string.
                String groupStr = getOptionPrefs().getString(KEY_SPLASH_GROUP);
                GameSDKOption.SplashAdConfig.GroupType groupInnerType;
                // The whitelist runs before Enum.valueOf because valueOf throws
                // IllegalArgumentException for a name that is not a constant; the match is case
                // sensitive, so "b1" yields null.
                if (!TextUtils.isEmpty(groupStr) &&
                        (
                                groupStr.equals("A") || groupStr.equals("B1") || groupStr.equals("B2") || groupStr.equals("B3")
                        )
                ) {
                    groupInnerType = GameSDKOption.SplashAdConfig.GroupType.valueOf(groupStr);
                } else {
                    groupInnerType = null;
                }
                return groupInnerType;
            }

            /**
             * 判断是否能加载开屏广告
             */
            public static boolean isCanLoadAd() {
                // Calling this is not read-only: whenever the splash is enabled and a group is
                // entered, every call records a load attempt by storing the time and a new daily
                // count, whatever result it returns.
                boolean result = false;
                // Both gates must hold, the enable flag stored as exactly 1 and a recognized
                // group; otherwise false is returned and nothing is written.
                if (isOpen() && isEnterGroup()) {
                    int loadTimesOnDay = getLoadTimesOnDay();//今日请求次数
                    // The stored time defaults to 0, the epoch, which is never the same day as
                    // now, so the very first call also starts the count at 0.
                    boolean sameDay = DateUtils.isSameDay(System.currentTimeMillis(), getOptionPrefs().getLong(KEY_SPLASH_LOAD_LAST_TIME, 0L));
                    if (!sameDay) {
                        loadTimesOnDay = 0;
                    }
                    int adLoadFrequency = getAdLoadFrequency();
                    switch (getGroupType()) {
                        // Control group A never loads the ad, but the attempt is still counted
                        // below.
                        case A:
                            break;
                        case B1:
                            // B1 allows only the first call of each day: count 0 gives true and
                            // stores 1, the next call sees 1 and gets false, until the date
                            // changes and the count resets.
                            result = loadTimesOnDay == 0;
                            break;
                        case B2:
                            // B2 allows every Nth call: with frequency 3 the counts 0, 3 and 6
                            // return true while 1, 2, 4 and 5 return false; a frequency of 0 or
                            // below allows every call.
                            result = adLoadFrequency > 0 ? adLoadFrequency > 0 && loadTimesOnDay % adLoadFrequency == 0 : true;
                            break;
                        case B3:
                            // B3 allows every call.
                            result = true;
                            break;
                    }
                    getOptionPrefs().put(KEY_SPLASH_LOAD_LAST_TIME, System.currentTimeMillis());
                    // The stored count is the day's count before this call plus one, so it equals
                    // the number of gated calls made today.
                    saveLoadTimesOnDay(loadTimesOnDay + 1);
                }
                return result;
            }

            private static void saveLoadTimesOnDay(int value) {
                getOptionPrefs().put(KEY_SPLASH_LOAD_TIMES_ON_DAY, value);
            }

            private static int getLoadTimesOnDay() {
                return getOptionPrefs().getInt(KEY_SPLASH_LOAD_TIMES_ON_DAY, 0);
            }

            /**
             * 获取开屏请求频率
             */
            public static int getAdLoadFrequency() {
                return getOptionPrefs().getInt(KEY_SPLASH_FREQUENCY, 0);
            }

            /**
             * 判断是否进入分组，包括实验组和对照组
             */
            public static boolean isEnterGroup() {
                // Being in a group, control or test, means the stored group string is one of the
                // four known names.
                return readStoredGroupType() != null;
            }

            /**
             * 判断开屏功能是否开启，只有在进入为实验组后，该值才能生效
             */
            public static boolean isOpen() {
                // Any stored value other than 1, including the default 0, reads as off.
                return getOptionPrefs().getInt(KEY_SPLASH_ENABLE, 0) == 1;
            }

            /**
             * 虚拟应用加载开屏广告的客户端控制
             */
            public final static class VAppConf {
                private final static String KEY_VAPP_FREE_COUNT = "sp_key_splash_ad_config_vapp_free_count";

                private static void saveVAppConf(GameSDKOption.SplashAdConfig.VAppFreeConfig vAppFreeConfig) {
                    if (vAppFreeConfig != null) {
                        getOptionPrefs().put(KEY_VAPP_FREE_COUNT, vAppFreeConfig.getFreeCount());
                    }
                }

                /**
                 * 虚拟游戏加载开屏广告免费次数
                 */
                public static int freeCount() {
                    // Defaults to 1 when no count has been stored.
                    return getOptionPrefs().getInt(KEY_VAPP_FREE_COUNT, 1);
                }
            }
        }

        /**
         * 虚拟游戏配置
         */
        public final static class VApp {
            private final static String KEY_FLOAT_BALL_CAN_SHOW = "sp_key_vapp_float_ball_can_show";

            private final static String KEY_FLOAT_BALL_ICON = "sp_key_vapp_float_ball_icon";

            private final static String KEY_FLOAT_BALL_CLICK_URL = "sp_key_vapp_float_ball_click_url";

            /**
             * A null config leaves the stored visibility, icon and click URL in place.
             */
            private static void saveVAppConfig(GameSDKOption.VAppConfig config) {
                if (config != null) {
                    getOptionPrefs().put(KEY_FLOAT_BALL_CAN_SHOW, config.floatBallCanShow);
                    getOptionPrefs().put(KEY_FLOAT_BALL_ICON, config.floatBallIcon);
                    getOptionPrefs().put(KEY_FLOAT_BALL_CLICK_URL, config.floatBallClickUrl);
                }
            }

            /**
             * 虚拟悬浮球是否可以展示
             */
            public static boolean floatBallCanShow() {
                return getOptionPrefs().getBoolean(KEY_FLOAT_BALL_CAN_SHOW, false);
            }

            /**
             * 虚拟悬浮球点击跳转url
             */
            public static String floatBallClickUrl() {
                // Falls back to a built-in community address rather than an empty string when no
                // click URL has been stored.
                return getOptionPrefs().getString(KEY_FLOAT_BALL_CLICK_URL, "https://community.example/v/front/community");
            }

            /**
             * 虚拟悬浮球图标
             */
            public static String floatBallIcon() {
                return getOptionPrefs().getString(KEY_FLOAT_BALL_ICON, "");
            }
        }

        /**
         * 防沉迷相关配置
         */
        public final static class AntiAddiction {
            /**
             * Pay 相关配置
             */
            public final static class Pay {
                private final static String KEY_PAY_ANTI_ADDICTION = "sp_key_pay_anti_addiction";

                private static void savePayConfig(GameSDKOption.PayConfig config) {
                    if (config != null) {
                        getOptionPrefs().put(KEY_PAY_ANTI_ADDICTION, config.enableAntiAddiction);
                    }
                }

                /**
                 * 是否启用防沉迷
                 */
                public static boolean isEnableAntiAddiction() {
                    // Defaults to true, so payment anti-addiction stays on until a stored config
                    // turns it off.
                    return getOptionPrefs().getBoolean(KEY_PAY_ANTI_ADDICTION, true);
                }
            }

            /**
             * Device 相关配置
             */
            public final static class Device {
                private final static String KEY_DEVICE_REAL_NAME_AUTO = "sp_key_anti_addiction_device_show_real_name_window_auto";
                private final static String KEY_DEVICE_REAL_NAME_CAN_CLOSE = "sp_key_anti_addiction_device_real_name_window_can_close";

                /**
                 * Device and Account take the same RealNameConfig type but write separate keys, so
                 * each can be set on its own; both default to showing the window automatically and
                 * not letting it be closed.
                 */
                private static void saveDeviceConfig(GameSDKOption.RealNameConfig config) {
                    if (config != null) {
                        getOptionPrefs().put(KEY_DEVICE_REAL_NAME_AUTO, config.showRealNameWindowAuto);
                        getOptionPrefs().put(KEY_DEVICE_REAL_NAME_CAN_CLOSE, config.realNameWindowCanClose);
                    }
                }

                /**
                 * 防沉迷弹窗是否可以自动弹出
                 */
                public static boolean isShowRealNameWindowAuto() {
                    return getOptionPrefs().getBoolean(KEY_DEVICE_REAL_NAME_AUTO, true);
                }

                /**
                 * 防沉迷弹窗是否可以关闭
                 */
                public static boolean isRealNameWindowCanClose() {
                    return getOptionPrefs().getBoolean(KEY_DEVICE_REAL_NAME_CAN_CLOSE, false);
                }
            }

            /**
             * Account 相关的配置
             */
            public final static class Account {
                private final static String KEY_ACCOUNT_REAL_NAME_AUTO = "sp_key_anti_addiction_account_show_real_name_window_auto";
                private final static String KEY_ACCOUNT_REAL_NAME_CAN_CLOSE = "sp_key_anti_addiction_account_real_name_window_can_close";

                private static void saveAccountConfig(GameSDKOption.RealNameConfig config) {
                    if (config != null) {
                        getOptionPrefs().put(KEY_ACCOUNT_REAL_NAME_AUTO, config.showRealNameWindowAuto);
                        getOptionPrefs().put(KEY_ACCOUNT_REAL_NAME_CAN_CLOSE, config.realNameWindowCanClose);
                    }
                }

                /**
                 * Account 自动弹窗认证
                 */
                public static boolean isShowRealNameWindowAuto() {
                    return getOptionPrefs().getBoolean(KEY_ACCOUNT_REAL_NAME_AUTO, true);
                }

                /**
                 * 是否可以关闭弹窗
                 */
                public static boolean isRealNameWindowCanClose() {
                    return getOptionPrefs().getBoolean(KEY_ACCOUNT_REAL_NAME_CAN_CLOSE, false);
                }
            }

            /**
             * 游客的年龄字段
             */
            public static final String ANTI_ADDICTION_UNVERIFIED_GUEST = "GUEST";

            /**
             * 未成年的年龄字段
             */
            public static final String ANTI_ADDICTION_UNVERIFIED_TEENAGE = "MINOR";
        }

        /**
         * 崩溃异常
         */
        public final static class Other {
            private final static String KEY_CRASH_SHOULD_PANIC = "sp_key_other_crash_should_panic";

            /**
             * 是否应该恐慌
             */
            public static boolean crashShouldPanic() {
                // The flag is read once: it is reset to false before returning, so only the first
                // call after a save that set it sees true, and later calls get false until
                // updateGameOption stores it again.
                boolean should = getOptionPrefs().getBoolean(KEY_CRASH_SHOULD_PANIC, false);
                getOptionPrefs().put(KEY_CRASH_SHOULD_PANIC, false);
                return should;
            }

            /**
             * 保存开关
             */
            private static void saveCrashShouldPanic(GameSDKOption.OtherConfig otherConfig) {
                if (otherConfig != null) {
                    getOptionPrefs().put(KEY_CRASH_SHOULD_PANIC, otherConfig.crashShouldPanic);
                }
            }
        }

        /**
         * 年龄提示
         */
        public static class AgeTip {
            private final static String KEY_AGE_TIPS_CONTENT = "SP_KEY_AGE_TIPS_CONTENT";

            public static String ageTipsContent() {
                return getOptionPrefs().getString(KEY_AGE_TIPS_CONTENT, "");
            }

            private static void saveAgeTip(GameSDKOption.AgeTipConfig ageTipConfig) {
                if (ageTipConfig != null) {
                    getOptionPrefs().put(KEY_AGE_TIPS_CONTENT, ageTipConfig.content);
                }
            }
        }

        /**
         * 新版本检测
         */
        public static class AppUpgrade {
            /**
             * Held only in memory and replaced by every updateGameOption call, including with
             * null; it is null in a new process until that call runs, and AppUpgradeInit reads it
             * to decide whether to show the upgrade dialog.
             */
            public static GameSDKOption.AppUpgradeConfig mAppUpgradeConfig;
        }

        /**
         * 更新配置到本地
         */
        public static void updateGameOption(GameSDKOption config) {
            // A null config changes nothing; otherwise each section is handed on in turn, and null
            // sections are skipped by their own savers.
            if (config == null) {
                return;
            }
            ScreenRecord.saveScreenRecordConfig(config.screenRecord);
            MV.saveMvConfig(config.mv);
            VE.saveVEConfig(config.ve);
            // The splash save also reports the group event and stores the VApp free count, so it
            // has effects beyond its own three keys.
            SplashAdTest.saveSplashConfig(config.splashAd);
            AntiAddiction.Account.saveAccountConfig(config.antiAddiction.account);
            AntiAddiction.Device.saveDeviceConfig(config.antiAddiction.device);
            AntiAddiction.Pay.savePayConfig(config.antiAddiction.pay);
            VApp.saveVAppConfig(config.vApp);
            AgeTip.saveAgeTip(config.ageTip);
            // Unlike the other sections this is assigned directly, so a config without an upgrade
            // section clears the previous value.
            AppUpgrade.mAppUpgradeConfig = config.appUpgrade;
            Other.saveCrashShouldPanic(config.other);
        }
    }
}
