/*
 * Detects ROM versions: MIUI and EMUI from system properties read by reflection, and Flyme from
 * Build.DISPLAY. Each source falls back to an empty string, so the checks return false rather than
 * throw.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Build;

import com.ss.union.game.sdk.common.util.reflect.Reflect;

/**
 * ROM versions, read from system properties.
 */
public class OSUtils {

    private static String property(String key) {
        try {
            // SystemProperties is a hidden API, so it is reached by reflection; a null value
            // becomes an empty string.
            String value = Reflect.onClass("android.os.SystemProperties").call("get", key).get();
            return value == null ? "" : value;
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static int firstNumber(String text) {
        // Keeps the first run of digits: "V12" gives 12 and "Flyme 8.0.5" gives 8. Text without
        // digits is left unchanged by replaceAll, fails the check and gives 0.
        String digits = text.replaceAll("^\\D*(\\d+).*$", "$1");
        return digits.matches("\\d+") ? Integer.parseInt(digits) : 0;
    }

    public static boolean isMIUI6Later() {
        return firstNumber(property("ro.miui.ui.version.name")) >= 6;
    }

    public static boolean isFlymeOS4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        return display.toLowerCase().contains("flyme") && firstNumber(display) >= 4;
    }

    public static boolean isEMUI3_x() {
        String emui = property("ro.build.version.emui");
        // A plain substring test on the property value.
        return emui.contains("EmotionUI_3");
    }
}
