/*
 * Controls an Android window's status bar: its color, whether content is drawn fullscreen behind
 * it, whether it is hidden, and whether its icons and text are dark. Each operation has Activity,
 * Dialog and DialogFragment overloads. These null-check their argument and hand the underlying
 * Window down, a DialogFragment going through its Dialog first, so the real work happens in the
 * Window overloads. Those return quietly on a null window and swallow any Throwable, so a failed
 * call leaves the bar as it was without telling the caller. closeImmersion and showStatusBar each
 * clear flags that openImmersion and hideStatusBar set.
 */
package com.ss.union.game.sdk.common.util;

import compat.LayoutParamsUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏控制工具类
 */
public class StatusBarUtils {
    //------修改状态栏的颜色------

    /**
     * 改变状态栏颜色
     */
    public static void changeStatusBarColor(Activity activity, String color) {
        if (null == activity) {
            return;
        }
        changeStatusBarColor(activity.getWindow(), color);
    }


    /**
     * 改变状态栏颜色
     */
    public static void changeStatusBarColor(Dialog dialog, String color) {
        if (null == dialog) {
            return;
        }
        changeStatusBarColor(dialog.getWindow(), color);
    }


    /**
     * 改变状态栏颜色
     */
    public static void changeStatusBarColor(DialogFragment dialog, String color) {
        if (null == dialog) {
            return;
        }
        // getDialog returns null before the fragment has created its dialog; the Dialog overload
        // then stops at its null check.
        changeStatusBarColor(dialog.getDialog(), color);
    }


    /**
     * 改变状态栏颜色
     */
    public static void changeStatusBarColor(Window window, String color) {
        try {
            // setStatusBarColor exists only from API 21, so older versions do nothing. A string
            // Color.parseColor cannot read, such as "#12", throws IllegalArgumentException, which
            // the catch swallows; accepted forms include "#RRGGBB" and "#AARRGGBB".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != window) {
                window.setStatusBarColor(Color.parseColor(color));
            }
        } catch (Throwable e) {
        }
    }


    /**
     * 改变状态栏颜色
     */
    public static void changeStatusBarColor(Window window, int color) {
        try {
            // Takes an already packed ARGB int, so no parsing can fail; only the API 21 check
            // gates it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && null != window) {
                window.setStatusBarColor(color);
            }
        } catch (Throwable e) {
        }

    }


    //------关闭和开启沉浸式------


    /**
     * 关闭沉浸式
     */

    public static void closeImmersion(Activity activity) {
        if (null == activity) {
            return;
        }
        closeImmersion(activity.getWindow());
    }


    /**
     * 关闭沉浸式
     */
    public static void closeImmersion(Dialog dialog) {
        if (null == dialog) {
            return;
        }
        closeImmersion(dialog.getWindow());
    }


    /**
     * 关闭沉浸式
     */
    public static void closeImmersion(DialogFragment dialog) {
        if (null == dialog) {
            return;
        }
        closeImmersion(dialog.getDialog());
    }


    /**
     * 关闭沉浸式
     */
    public static void closeImmersion(Window window) {
        if (null == window) {
            return;
        }
        try {
            // openImmersion adds FLAG_FULLSCREEN on every version.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // On API 21+ the system UI visibility is replaced outright with LAYOUT_STABLE alone.
            // That drops the IMMERSIVE_STICKY, LAYOUT_FULLSCREEN and FULLSCREEN bits set by
            // openImmersion, along with any other visibility bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    // On API 28+ the cutout mode goes from SHORT_EDGES, set by
                    // setLayoutInCutoutShortEdges, back to the default. setAttributes is what
                    // applies the edited params to the window.
                    LayoutParamsUtils.setCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT);
                    window.setAttributes(layoutParams);
                }
            } else {
                // Below API 21 openImmersion also adds FLAG_TRANSLUCENT_STATUS, so this branch
                // clears that bit and leaves the other window flags intact.
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setAttributes(attrs);
            }
        } catch (Throwable e) {
        }
    }


    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(Activity activity) {
        if (null == activity) {
            return;
        }
        hideStatusBar(activity.getWindow());
    }


    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(Dialog dialog) {
        if (null == dialog) {
            return;
        }
        hideStatusBar(dialog.getWindow());
    }

    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(DialogFragment dialog) {
        if (null == dialog) {
            return;
        }
        hideStatusBar(dialog.getDialog());
    }


    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(Window window) {
        if (null == window) {
            return;
        }
        try {
            // FLAG_FULLSCREEN hides the bar at window level. The visibility bits below do the same
            // for the decor view and let content lay out under the bar. IMMERSIVE_STICKY makes a
            // swipe reveal the bar only for a while before it hides again.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        } catch (Throwable e) {
        }
    }

    /**
     * 设置状态栏字体与图标颜色是否为深色
     */
    public static boolean statusBarLightMode(Activity activity, boolean lightStatusBar) {
        // Returns false without trying anything when activity is null; otherwise it returns the
        // result of the Window overload.
        if (null == activity) {
            return false;
        }
        return statusBarLightMode(activity.getWindow(), lightStatusBar);
    }

    public static boolean statusBarLightMode(Dialog dialog, boolean lightStatusBar) {
        if (null == dialog) {
            return false;
        }
        return statusBarLightMode(dialog.getWindow(), lightStatusBar);
    }

    /**
     * A DialogFragment whose dialog is not yet created gives null from getDialog, and so a false
     * result through the Dialog overload.
     */
    public static boolean statusBarLightMode(DialogFragment dialog, boolean lightStatusBar) {
        if (null == dialog) {
            return false;
        }
        return statusBarLightMode(dialog.getDialog(), lightStatusBar);
    }


    /**
     * 依次尝试 MIUI、Flyme、Android 6.0 的方式设置状态栏字体与图标颜色
     *
     * @param lightStatusBar  状态栏字体与图标颜色是否为深色
     * @return boolean 成功执行返回true
     */
    public static boolean statusBarLightMode(Window window, boolean lightStatusBar) {

        // Worked: on a MIUI device the first helper succeeds and the others are never tried. On a
        // Flyme device MIUI's reflection fails and Meizu's succeeds. On any other device at API 23
        // or above, the Marshmallow helper returns true.
        if (null == window) {
            return false;
        }
        // Records which route worked, 1 for MIUI, 2 for Meizu, 3 for the API 23 flag, or 0 when
        // none did.
        int type = 0;
        try {
            // The MIUI helper also applies the API 23 flag itself, so a MIUI success covers both
            // mechanisms.
            if (setMiuiStatusBarDarkMode(window, lightStatusBar)) {
                type = 1;
            } else if (setMeizuStatusBarDarkIcon(window, lightStatusBar)) {
                type = 2;
            } else if (setMarshmallowStatusBarLightMode(window, lightStatusBar)) {
                type = 3;
            }
        } catch (Throwable e) {
            // A throw from any helper counts the same as all three returning false.
            type = 0;
        }

        // Reached only when API is below 23 and both reflection routes failed. If dark icons were
        // asked for, the bar background is painted black instead. Below API 21 that call also does
        // nothing, and the method still returns false.
        if (type == 0) {
            // 修改状态的颜色
            if (lightStatusBar) {
                changeStatusBarColor(window, "#000000");
            }
        }
        return type != 0;
    }


    /**
     * 检查是否支持状态栏图标和字体适配
     */
    public static boolean isSupportStatusBarLightMode() {

        // Mirrors the three routes statusBarLightMode tries: MIUI 6 or later, Flyme 4 or later, or
        // API 23 and above, the first two checked through OSUtils.
        return OSUtils.isMIUI6Later() || OSUtils.isFlymeOS4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    }


    /**
     * 需要MIUIV6以上
     *
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        // result becomes true only after every reflective step has run; where the MIUI class is
        // absent, Class.forName throws ClassNotFoundException and false is returned.
        boolean result = false;
        if (null != window) {
            Class clazz = window.getClass();
            try {
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag is a static field, so the object passed to getInt is not used for the
                // lookup.
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // Both calls pass the flag as the second argument; the first argument is the
                    // flag to turn dark text on or 0 to turn it off.
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }

                // Keeps the standard API 23 light-status-bar bit in step with the MIUI flag; its
                // return value is ignored, and below API 23 it does nothing.
                setMarshmallowStatusBarLightMode(window, dark);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 需要Flyme4以上
     *
     * @param window     需要设置的窗口
     * @param dark       是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up on the platform LayoutParams class; when either is
                // absent, getDeclaredField throws NoSuchFieldException and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                // getDeclaredField also finds non-public fields, and setAccessible lets them be
                // read and written.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The dark flag is static, hence getInt(null); meizuFlags belongs to each params
                // object and is read from this window's params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Worked: with meizuFlags 0 and flag bit b, dark gives b and the light case then
                // gives 0 again; other bits of meizuFlags are kept.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited params take effect only once written back to the window.
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }


    /**
     * Android 6.0以上 设置状态栏字体及图标颜色
     */
    private static boolean setMarshmallowStatusBarLightMode(Window window, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Read-modify-write keeps every other visibility bit, such as those openImmersion set,
            // and flips only LIGHT_STATUS_BAR.
            int original = decor.getSystemUiVisibility();
            int flag;
            if (dark) {
                flag = original | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                //设置字体为白色
                flag = original & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // 仅在标志变化时设置
            if (flag != original) {
                decor.setSystemUiVisibility(flag);
            }
            // Returns true on any API 23+ device, including when the bit already had the wanted
            // value and nothing was written.
            return true;
        }

        return false;
    }


    /**
     * 获取状态栏的高度
     *
     * @return int 状态高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Reads the framework's status_bar_height dimension in pixels from the application
        // context. getIdentifier returns 0 when the name is unknown, and the check below then
        // leaves the result at 0, as does a null context or any exception.
        Context context = GlobalApplicationUtils.getContext();
        if (context != null) {
            try {
                // 获得状态栏高度
                int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
            } catch (Throwable ignored) {
            }
        }
        return statusBarHeight;

    }


    /**
     * 显示状态栏
     */
    public static void showStatusBar(Activity activity) {
        if (null == activity) {
            return;
        }
        showStatusBar(activity.getWindow());
    }


    /**
     * 显示状态栏
     */
    public static void showStatusBar(Dialog dialog) {
        if (null == dialog) {
            return;
        }
        showStatusBar(dialog.getWindow());
    }


    /**
     * 显示状态栏
     */
    public static void showStatusBar(DialogFragment dialog) {
        if (null == dialog) {
            return;
        }
        showStatusBar(dialog.getDialog());
    }

    /**
     * 显示状态栏
     */
    public static void showStatusBar(Window window) {
        if (null == window) {
            return;
        }
        try {
            // Unlike hideStatusBar this leaves out SYSTEM_UI_FLAG_FULLSCREEN, so the bar shows.
            // LAYOUT_FULLSCREEN stays, so content still lays out beneath the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } catch (Throwable e) {
        }
    }

    /**
     * 开启沉浸式
     */
    public static void openImmersion(Activity activity) {
        if (null == activity) {
            return;
        }
        openImmersion(activity.getWindow());
    }


    /**
     * 开启沉浸式
     */
    public static void openImmersion(Dialog dialog) {
        if (null == dialog) {
            return;
        }
        openImmersion(dialog.getWindow());
    }


    /**
     * 开启沉浸式
     */
    public static void openImmersion(DialogFragment dialog) {
        if (null == dialog) {
            return;
        }
        openImmersion(dialog.getDialog());
    }

    /**
     * 开启沉浸式
     */
    public static void openImmersion(Window window) {
        if (null == window) {
            return;
        }
        try {
            // Window-level fullscreen is added on every version; the branch below decides how the
            // bar itself is made see-through.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // EMUI 3.x devices at API 21+ take the translucent route, like devices below API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    !OSUtils.isEMUI3_x()) {
                // 使状态栏透明
                setLayoutInCutoutShortEdges(window);

                // setStatusBarColor only takes effect with TRANSLUCENT_STATUS cleared and
                // DRAWS_SYSTEM_BAR_BACKGROUNDS set, so both are adjusted before the color is set
                // to transparent.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // 设置状态栏透明
                window.setStatusBarColor(Color.TRANSPARENT);

            } else {
                // 5.0以下或EMUI3.x 使用半透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // Applied on both paths: lays content out behind the bar and hides it, with sticky
            // immersive behavior on swipe.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        } catch (Throwable e) {
        }
    }

    // Android 9.0以上 允许内容延伸到刘海区域
    private static void setLayoutInCutoutShortEdges(Window window) {
        // Cutout modes exist from API 28. SHORT_EDGES lets the window draw into the display cutout
        // on the short edges, and closeImmersion later puts the mode back to default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            LayoutParamsUtils.setCutoutMode(layoutParams, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            window.setAttributes(layoutParams);
        }
    }
}
