/*
 * Returns the external storage state exactly as the platform's Environment reports it.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Environment;

public class SdcardUtils {

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }
}
