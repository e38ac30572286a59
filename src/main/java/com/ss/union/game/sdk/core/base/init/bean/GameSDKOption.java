/*
 * Plain holders of server-set options, with one public field per feature. ScreenRecordConfig and
 * MvConfig share SwitchConfig's status, code and message, while the other nested classes are
 * separate value types. None of these classes parses or checks the values.
 */
package com.ss.union.game.sdk.core.base.init.bean;

/**
 * The game's options as the SDK server sets them.
 */
public class GameSDKOption {
    /**
     * Each feature field stays null until something assigns it, so readers check before use.
     */
    public ScreenRecordConfig screenRecord;
    public MvConfig mv;
    public VeConfig ve;
    public SplashAdConfig splashAd;
    public AntiAddictionOption antiAddiction;
    public VAppConfig vApp;
    public AgeTipConfig ageTip;
    public AppUpgradeConfig appUpgrade;
    public OtherConfig other;

    /** Whether a feature can run, and why not. */
    public static class SwitchConfig {
        public boolean status;
        public int code;
        public String message;

        /**
         * Getters return the public fields directly, so a direct field write shows through them.
         */
        public boolean getStatus() {
            return status;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Adds nothing to SwitchConfig; the subclass only tells which feature the switch belongs to.
     */
    public static class ScreenRecordConfig extends SwitchConfig {
    }

    public static class MvConfig extends SwitchConfig {
    }

    public static class VeConfig {
        public boolean useHuaWeiEncoding;
        public String dyShareTopic;
        public String effectDownloadUrl;
        public String effectChecksum;
        public String bgmDownloadUrl;
        public String bgmChecksum;
    }

    public static class SplashAdConfig {
        /** The test group: A, B1, B2 or B3. */
        public String group;
        /** 1 when splash ads are on. */
        public int enable;
        public int frequency;
        public VAppFreeConfig vAppFreeConfig;

        public VAppFreeConfig getVAppFreeConfig() {
            return vAppFreeConfig;
        }

        /**
         * getValue returns the constant's name, so the values are exactly A, B1, B2 and B3. group
         * itself is a plain String, and valueOf on any other string throws
         * IllegalArgumentException.
         */
        public enum GroupType {
            A, B1, B2, B3;

            public String getValue() {
                return name();
            }
        }

        public static class VAppFreeConfig {
            public int freeCount;

            public int getFreeCount() {
                return freeCount;
            }
        }
    }

    /**
     * account and device each carry their own real-name settings, and pay carries the payment
     * switch.
     */
    public static class AntiAddictionOption {
        public RealNameConfig account;
        public RealNameConfig device;
        public PayConfig pay;
    }

    public static class RealNameConfig {
        public boolean showRealNameWindowAuto;
        public boolean realNameWindowCanClose;
    }

    public static class PayConfig {
        public boolean enableAntiAddiction;
    }

    public static class VAppConfig {
        public boolean floatBallCanShow;
        public String floatBallIcon;
        public String floatBallClickUrl;
    }

    public static class AgeTipConfig {
        public String content;
    }

    public static class AppUpgradeConfig {
        public String title;
        public String content;
        public String downloadUrl;
        public String versionName;
        public boolean forceUpgrade;
    }

    public static class OtherConfig {
        public boolean crashShouldPanic;
    }
}
