/*
 * When constructed, chooses one implementation of the dynamic permission interface by asking
 * PermissionEnvironment whether the default one is supported. It then forwards every call to that
 * implementation unchanged. The shared instance in SingletonHolder is created when that holder
 * class is first used, so its check runs once. Each instance made with new repeats the check.
 */
package app.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.permission.dynamic_permission.callback.DynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.callback.SingleDynamicPermissionCallback;
import com.bytedance.sdk.permission.dynamic_permission.in.IDynamicPermission;

/**
 * Facade delegating the DynamicPermission APIs to the selected implementation.
 */
public class PermissionFacade implements IDynamicPermission {

    /**
     * Public and not final, so other code can swap the target after construction, and later calls
     * go to whatever it holds at that moment.
     */
    public IDynamicPermission delegate;

    public PermissionFacade() {
        delegate = PermissionEnvironment.isSupported() ? new DefaultDynamicPermission() : new FallbackDynamicPermission();
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean isGranted(Context context, String permission) {
        return delegate.isGranted(context, permission);
    }

    @Override
    public boolean isSelectedNoPrompt(Activity activity, String permission) {
        return delegate.isSelectedNoPrompt(activity, permission);
    }

    @Override
    public void requestPermission(Context context, DynamicPermissionCallback callback, String... permissions) {
        delegate.requestPermission(context, callback, permissions);
    }

    @Override
    public void requestPermission(Context context, String... permissions) {
        delegate.requestPermission(context, permissions);
    }

    @Override
    public void requestSinglePermission(Context context, String permission, SingleDynamicPermissionCallback callback) {
        delegate.requestSinglePermission(context, permission, callback);
    }

    public static class SingletonHolder {
        public static PermissionFacade INSTANCE = new PermissionFacade();
    }
}
