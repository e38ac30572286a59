package app.ad;

import android.app.Activity;

/**
 * Listener for permission request results.
 */
public interface PermissionResultListener {
    /**
     * Receives the permission names with their grant results, in the same order.
     */
    void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults);

    String[] getPermissions();
}
