/*
 * Wraps a click listener so that clicks arriving within the interval after the last accepted click
 * are dropped.
 */
package com.ss.union.game.sdk.common.util;

import android.view.View;

/**
 * 避免快速点击事件
 */
public class AntiShakeClickListener implements View.OnClickListener {

    private long intervalMillis;
    private View.OnClickListener clickListener;

    private long lastClickTime = 0;

    public AntiShakeClickListener(View.OnClickListener clickListener) {
        this(clickListener,600);
    }

    public AntiShakeClickListener(View.OnClickListener clickListener, long intervalMillis) {
        this.intervalMillis = intervalMillis;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        // A dropped click does not move lastClickTime. With a 600 ms interval, clicks at 1000,
        // 1400 and 1600 ms pass, drop and pass.
        if ((System.currentTimeMillis() - lastClickTime) >= intervalMillis) {
            lastClickTime = System.currentTimeMillis();
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }
}
