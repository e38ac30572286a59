/*
 * Sets the cutout mode only from API 28 (Android P), where that field exists; on earlier versions
 * it does nothing.
 */
package compat;

import android.os.Build;
import android.view.WindowManager;

public class LayoutParamsUtils {

    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = mode;
        }
    }
}
