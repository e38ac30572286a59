/*
 * Build-time constants for the ad module. VERSION_CODE is the value that AdSdkInitializer passes
 * to AdManager.init.
 */
package com.ss.union.game.sdk.vgame.ad;

public final class AdConstants {

    public static final boolean DEBUG = false;

    public final static String PACKAGE_NAME = "com.ss.union.game.sdk.v.ad";

    public final static String BUILD_TYPE = "release";
    public final static String BUILD_FLAVOR = "";

    public final static int VERSION_CODE = 1461;

    public final static String VERSION_NAME = "1.4.6.1";
}
