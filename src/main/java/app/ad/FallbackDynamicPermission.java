/*
 * Answers as if every permission were granted: checks return true, no-prompt is always false, and
 * each request does nothing and never calls its callback.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

/**
 * Before runtime permissions, everything declared is granted at install.
 */
public class FallbackDynamicPermission implements IDynamicPermission {

    @Override
    public boolean isGranted(Context context, String permission) {
        return true;
    }

    @Override
    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        // Nothing can be denied, so no prompt can have been turned off.
        return false;
    }

    /**
     * Nothing to request, and the callback is not called.
     */
    @Override
    public void requestPermission(Context context, DynamicPermissionCallback callback, String... permissions) {
    }

    @Override
    public void requestPermission(Context context, String... permissions) {
    }

    @Override
    public void requestSinglePermission(Context context, String permission, SingleDynamicPermissionCallback callback) {
    }
}
