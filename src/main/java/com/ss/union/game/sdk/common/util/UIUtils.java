/*
 * Converts between dp, sp and pixels and reports screen size, density bucket and orientation from
 * the application context's display metrics. It also widens or narrows a view's touch area. Every
 * metric method has a fallback for a null context: conversions return the input unchanged
 * (truncated for ints) and size queries return 0.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;

public class UIUtils {
    /**
     * Filled the first time both screen dimensions are positive, then returned as is on later
     * calls.
     */
    private static String cachedResolution = "";

    private UIUtils() {
    }

    public static int dip2Px(float dip) {
        final Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return (int) dip;
        }
        // Adding 0.5 before truncating rounds to nearest: 10.3 dp at density 2.0 is 20.6 + 0.5 =
        // 21.1, giving 21 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 扩展view的点击区域
     *
     * @param view  控件
     * @param size  范围增大或者变小（负数时为变小），单位dp
     */
    public static void expandClickRegion(final View view, int size) {
        // Left and top are negated so a positive size moves those edges outward. For size 10 at
        // density 2.0 each side grows by 20 px; a negative size shrinks the area.
        expandClickRegion(view, -dip2Px(size), -dip2Px(size), dip2Px(size), dip2Px(size));
    }


    public static int getDisplayDensityDpi() {
        final Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.densityDpi;
    }

    public static String getDisplayDensity() {
        String ret = "";
        // Only exact bucket values match; any other dpi, such as 160, 420 or the 0 returned for a
        // missing context, falls through to "mdpi".
        switch (getDisplayDensityDpi()) {
            case DisplayMetrics.DENSITY_XXXHIGH:
                ret = "xxxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                ret = "xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                ret = "xhdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                ret = "hdpi";
                break;
            case DisplayMetrics.DENSITY_LOW:
                ret = "ldpi";
                break;
            default:
                ret = "mdpi";
                break;
        }
        return ret;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        final Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        return dm.heightPixels;
    }


    public static String getScreenResolution() {
        if (TextUtils.isEmpty(cachedResolution)) {
            int width = getScreenWidth();
            int height = getScreenHeight();
            if (width > 0 && height > 0) {
                // Height comes first, e.g. "1920*1080" for a screen 1080 px wide and 1920 px tall;
                // later rotation does not change the cached value.
                cachedResolution = height + "*" + width;
            }
        }
        return cachedResolution;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        final Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        return dm.widthPixels;
    }

    public static boolean isHorizontalScreen() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        // Equal sizes, including both 0, make both isHorizontalScreen and isVerticalScreen return
        // false.
        return width > height;
    }

    public static boolean isVerticalScreen() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        return width < height;
    }

    public static int px2dip(float pxValue) {
        final Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return (int) pxValue;
        }
        // Worked: 45 px at density 3.0 gives 15 + 0.5, truncated to 15 dp.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }


    public static float sp2px(float sp) {
        final Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return sp;
        }
        // Unlike the other conversions this is not rounded, and sp also scales with the user's
        // font size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 扩展view的点击区域，各边距为正时放大、为负时缩小，单位px
     *
     * @param view
     * @param left 边距
     * @param top  边距
     */
    public static void expandClickRegion(final View view, final int left, final int top, final int right, final int bottom) {
        // Posted so the hit rect is read after layout, when the view has its position within the
        // parent.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top = bounds.top + top;
                bounds.bottom = bounds.bottom + bottom;
                bounds.left = bounds.left + left;
                bounds.right = bounds.right + right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds a single TouchDelegate, so expanding a second child of the same
                // parent replaces the first child's delegate; with no View parent nothing is set.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }
}
