/*
 * Holds compile-time constants that name the SDK type and give its version code and name, plus
 * version strings for bundled components; some ad and device-identifier entries hold the text
 * "null" rather than a null reference.
 */
package com.ss.union.game.sdk.core.base.constant;

public class SDKVersion {
    /**
     * Version For U SDK
     */
    public static final String LG_SDK_TYPE_U_SDK = "lg_sdk";
    /**
     * DebugServiceImpl.getSdkVersion reports this value as a string.
     */
    public static final int LG_SDK_VERSION_CODE = 1461;
    public static final String LG_SDK_VERSION_NAME = "1.4.6.1";
    public static final String SDK_VERSION_BD_TURNING = "1.1.1-alpha.0";
    public static final String SDK_VERSION_APPLOG = "6.10.1";
    public static final String SDK_VERSION_APM = "1.4.4";

    public static final String SDK_VERSION_ONE_KEY_LOGIN = "0.0.1.4";
    public static final String SDK_VERSION_TIKTOK_LOGIN = "0.0.1.3";
    public static final String SDK_VERSION_MSM_MDID = "null";

    //广告版本
    public static final String SDK_VERSION_AD_MEDIATION = "null";
    public static final String SDK_VERSION_AD_PANGOLIN = "null";
}
