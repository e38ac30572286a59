/*
 * Looks up resource ids by name and type in the app's own package through Resources.getIdentifier,
 * which returns 0 when no such resource exists.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Resources of the app package, looked up by name.
 */
public class ResourceUtils {

    private static int id(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        // Searches only the app's package, so resources of other packages are not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdByName(String name) {
        return id(name, "layout");
    }

    public static int getIdByName(String name) {
        return id(name, "id");
    }

    public static int getDrawableIdByName(String name) {
        return id(name, "drawable");
    }

    public static int getStringIdByName(String name) {
        return id(name, "string");
    }

    public static int getStyleIdByName(String name) {
        return id(name, "style");
    }

    public static int getAnimatorIdByName(String name) {
        return id(name, "animator");
    }

    /**
     * The text of the named string, or "" when there is none.
     */
    public static String getString(String name) {
        int id = getStringIdByName(name);
        // Checks for 0 first, because getString(0) would throw Resources.NotFoundException.
        return id == 0 ? "" : GlobalApplicationUtils.getContext().getString(id);
    }
}
