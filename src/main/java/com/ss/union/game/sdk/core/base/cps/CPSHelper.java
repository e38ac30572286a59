/*
 * Static facade that passes each call on to the CpsManager singleton, so the first call to any
 * method here builds CpsManager and starts the asset read it performs; @Keep stops code shrinking
 * from removing or renaming the class.
 */
package com.ss.union.game.sdk.core.base.cps;

import androidx.annotation.Keep;

@Keep
public class CPSHelper {

    public static boolean isEnable() {
        return CpsManager.getInstance().isEnable();
    }

    public static boolean isPushEnable() {
        return CpsManager.getInstance().isPushEnable();
    }

    public static String getAdCpsCodeId(String codeId) {
        return CpsManager.getInstance().getAdCpsCodeId(codeId);
    }

    public static boolean isSimpleCpsChannel() {
        return CpsManager.getInstance().isSimpleCpsChannel();
    }

    public static String replace(String key) {
        return CpsManager.getInstance().replace(key);
    }

}
