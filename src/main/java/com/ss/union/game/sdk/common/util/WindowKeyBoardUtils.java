/*
 * Detects the soft keyboard opening and closing by watching how the window's visible display frame
 * height changes on each global layout pass. It reports through OnSoftKeyBoardChangeListener.
 * setListener creates an instance that registers itself with the decor view's ViewTreeObserver,
 * and release unregisters it.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class WindowKeyBoardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    private View decorView;
    private Rect visibleFrame = new Rect();
    private int previousHeight;
    private boolean keyBoardShowing = false;


    private OnSoftKeyBoardChangeListener listener;

    private WindowKeyBoardUtils(Window window) {
        this.decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static WindowKeyBoardUtils setListener(Window window, OnSoftKeyBoardChangeListener listener) {
        WindowKeyBoardUtils helper = new WindowKeyBoardUtils(window);
        helper.setKeyBoardListener(listener);
        return helper;
    }

    @Override
    public void onGlobalLayout() {
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int visibleHeight = visibleFrame.height();

        // The first pass only records a baseline height.
        if (previousHeight == 0) {
            previousHeight = visibleHeight;
            return;
        }

        if (previousHeight == visibleHeight) {
            return;
        }


        // 计算可见框高度 与之前的差值
        int deltaHeight = previousHeight - visibleHeight;

        // 差值>200 认为键盘弹出
        if (deltaHeight > 200) {
            // Worked: visible height dropping from 2000 to 1200 px gives 800 and
            // keyBoardShow(800); rising back to 2000 later gives keyBoardHide(800). Changes of 200
            // px or less only move the baseline.
            keyBoardShowing = true;
            if (listener != null) {
                listener.keyBoardShow(deltaHeight);
            }
            previousHeight = visibleHeight;
            return;
        }

        //上次显示<目前显示，认为键盘已收起
        deltaHeight = visibleHeight - previousHeight;
        if (deltaHeight > 200) {
            keyBoardShowing = false;
            if (listener != null) {
                listener.keyBoardHide(deltaHeight);
            }
            previousHeight = visibleHeight;
            return;
        }
        previousHeight = visibleHeight;

    }

    public void release() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void setKeyBoardListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Reflects the last show or hide event seen, and is false until one has occurred.
     */
    public boolean isSoftKeyBoardShow() {
        return keyBoardShowing;
    }


    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

}
