/*
 * Scans the running app processes for this one, matching by pid or by a name equal to the package
 * name, and reports whether its importance is foreground.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {

    /**
     * Whether this app's process is the foreground one.
     */
    public static boolean appIsForeground() {
        Context context = GlobalApplicationUtils.getContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The first entry that matches either way decides the result.
                if (process.pid == Process.myPid() || context.getPackageName().equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null list, or no matching entry, counts as not in the foreground.
        return false;
    }
}
