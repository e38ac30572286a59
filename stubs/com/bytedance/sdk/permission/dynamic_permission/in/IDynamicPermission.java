/*
 * Stand-in for the maker's runtime-permission SDK interface (not published on a registry), which
 * the ad layer's PermissionFacade implements.
 */
package com.bytedance.sdk.permission.dynamic_permission.in;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;

public interface IDynamicPermission {
    boolean isGranted(Context context, String permission);

    /** Whether the user chose not to be asked again. */
    boolean isSelectedNoPrompt(Activity activity, String permission);

    void requestPermission(Context context, DynamicPermissionCallback callback, String... permissions);

    void requestPermission(Context context, String... permissions);

    void requestSinglePermission(Context context, String permission, SingleDynamicPermissionCallback callback);
}
