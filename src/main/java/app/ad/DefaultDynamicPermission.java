/*
 * Backs the permission interface with the platform's runtime permission calls from API 23 on.
 * Checks use checkSelfPermission, and requests use Activity.requestPermissions with a fixed
 * request code; the callbacks passed in are never called, so results arrive only through the
 * activity's own permission result handling.
 */
package app.ad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

/**
 * Runtime permissions as the system grants them; requests are made from an activity.
 */
@TargetApi(Build.VERSION_CODES.M)
public class DefaultDynamicPermission implements IDynamicPermission {
    /**
     * The request code the activity's onRequestPermissionsResult sees for these requests.
     */
    private static final int REQUEST_CODE = 1025;

    @Override
    public boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        // True when the permission is missing and the system would show no rationale, which also
        // holds before the first request.
        return !isGranted(activity, permission) && !activity.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void requestPermission(Context context, DynamicPermissionCallback callback, String... permissions) {
        requestPermission(context, permissions);
    }

    @Override
    public void requestPermission(Context context, String... permissions) {
        // A context that is not an activity requests nothing.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void requestSinglePermission(Context context, String permission, SingleDynamicPermissionCallback callback) {
        requestPermission(context, permission);
    }
}
