/*
 * Stand-in for the maker's runtime-permission SDK callback of a single-permission request.
 */
package com.bytedance.sdk.permission.dynamic_permission.callback;

public interface SingleDynamicPermissionCallback {
}
