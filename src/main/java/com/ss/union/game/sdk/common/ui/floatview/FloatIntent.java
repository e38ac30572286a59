package com.ss.union.game.sdk.common.ui.floatview;

import android.app.Activity;

/**
 * Which float view to create, and on which activity.
 */
public class FloatIntent {
    public Activity activity;
    /**
     * The bound admits only BaseFloatView subclasses, checked at compile time.
     */
    public Class<? extends BaseFloatView> targetClass;
}
