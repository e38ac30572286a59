package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * A loading dialog on the top activity that back does not close.
 */
public class LoadingUtils {

    /**
     * The dialog shown, or null when there is no activity to show it on.
     */
    public static Dialog showDialog() {
        Activity activity = ActivityUtils.getTopActivity();
        // A finishing activity cannot show a window, so no dialog is made then.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading…");
        // Neither back nor a tap outside closes it; only dismissDialog does.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A null dialog, one not showing, or one whose activity is gone are all ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // the window may be gone already
        }
    }
}
