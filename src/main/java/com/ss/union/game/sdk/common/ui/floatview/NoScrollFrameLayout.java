/*
 * Acts as the root of a floating view, letting child views receive taps while the layout itself
 * takes any drag. Once a gesture moves more than 8 dp from its down point, the layout intercepts
 * it and feeds the saved down event and every later event to a TouchProxy. It also passes
 * configuration changes to registered listeners. With sliding disabled it behaves as a plain
 * FrameLayout.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class NoScrollFrameLayout extends FrameLayout {
    /**
     * Listeners are called in registration order on each configuration change; the list does not
     * stop duplicates.
     */
    private List<IConfigurationChangedListener> mConfigurationListeners = new ArrayList<>();
    private int mDownRawX;
    private int mDownRawY;
    /**
     * Copy of the gesture's down event, kept until the gesture is intercepted or ends, so the
     * proxy can see where the drag began.
     */
    private MotionEvent mDownEvent;

    private boolean mSlideEnabled = true;
    private TouchProxy mTouchProxy;

    public void registerUIChangedListener(IConfigurationChangedListener listener) {
        mConfigurationListeners.add(listener);
    }

    public void unRegisterUIChangedListener(IConfigurationChangedListener listener) {
        mConfigurationListeners.remove(listener);
    }

    public NoScrollFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchProxy(TouchProxy touchProxy) {
        this.mTouchProxy = touchProxy;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.mSlideEnabled = slideEnabled;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after the framework has handled the change.
        for (IConfigurationChangedListener listener : this.mConfigurationListeners) {
            listener.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding off, children get touches exactly as in a FrameLayout and the proxy sees
        // nothing.
        if (!this.mSlideEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // The DOWN event is copied because the framework recycles the original.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.mDownRawX = (int) ev.getRawX();
            this.mDownRawY = (int) ev.getRawY();
            this.mDownEvent = MotionEvent.obtain(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int moveX = (int) ev.getRawX();
            int moveY = (int) ev.getRawY();
            // The threshold in pixels depends on density; at 3x it is 24 px, so a 30 px move on
            // either axis takes the gesture.
            int offset = UIUtils.dip2Px(8.0f);
            if (Math.abs(moveX - this.mDownRawX) > offset || Math.abs(moveY - this.mDownRawY) > offset) {
                // Returning true makes the framework send CANCEL to the child that held the
                // gesture and route later events to onTouchEvent.
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cleared on up or cancel so a tap that never passed the threshold leaves no stale
            // down for the next gesture.
            this.mDownEvent = null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.mSlideEnabled) {
            return super.onTouchEvent(ev);
        }
        // Replays the saved down once, so the proxy sees a full gesture that starts at the
        // original touch point rather than at the first intercepted move.
        if (this.mDownEvent != null) {
            this.mTouchProxy.onTouchEvent(this, this.mDownEvent);
            this.mDownEvent = null;
        }
        this.mTouchProxy.onTouchEvent(this, ev);
        // Every event is consumed while sliding is enabled, so the rest of the gesture keeps
        // coming here.
        return true;
    }
}
