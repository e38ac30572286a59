/*
 * Adapter from a View's touch events to OnTouchEventListener, for dragging. It reports raw screen
 * coordinates truncated to int, and on each move the step since the previous handled event, kept
 * in lastX and lastY. Cancel ends a gesture the same way up does.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a view's touches into down, moves by the distance since the last event, and up.
 */
public class TouchProxy {
    private final OnTouchEventListener listener;
    /**
     * Updated after every handled event, so the first move measures from the down point. Example:
     * down at (100, 200), then a move to (110, 195) gives dx 10 and dy -5.
     */
    private int lastX;
    private int lastY;

    public interface OnTouchEventListener {
        void onDown(int x, int y);

        void onMove(int rawX, int rawY, int dx, int dy);

        void onUp(int rawX, int rawY);
    }

    public TouchProxy(OnTouchEventListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onDown(rawX, rawY);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(rawX, rawY, rawX - lastX, rawY - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUp(rawX, rawY);
                break;
            // Other actions, such as extra pointers going down, are not consumed and leave lastX
            // and lastY unchanged.
            default:
                return false;
        }
        lastX = rawX;
        lastY = rawY;
        return true;
    }
}
