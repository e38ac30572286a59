/*
 * Checks BaseFloatView and FloatViewManager through a Ball subclass. The manager creates the view
 * for an activity and registers it by class, and touches dragged across mRoot move its window
 * position. On release, the ball saves its x through the IFloatViewState it supplies, then slides
 * half off an edge after a delay. savedX is static so the anonymous state manager can report to
 * the test.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.SdkTestSupport;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    /**
     * Integer.MIN_VALUE marks that saveX has not run yet.
     */
    static int savedX = Integer.MIN_VALUE;

    /** A float ball that slides half off the nearest edge a while after it is let go. */
    public static class Ball extends BaseFloatView {
        @Override
        protected IFloatViewState createFloatViewStateManager() {
            return new IFloatViewState() {
                @Override
                public void saveX(int x) {
                    savedX = x;
                }

                @Override
                public void saveY(int y) {
                }
            };
        }

        @Override
        protected void setContent() {
            View ball = new View(mAct);
            // Gives the ball a fixed 100 by 100 size, so mRoot has a known width for the
            // half-hide.
            ball.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
            mRoot.addView(ball);
        }

        @Override
        public void onUp(int rawX, int rawY) {
            // Schedules the half-hide; the test advances the main looper three seconds to let it
            // run.
            hideHalfAfterDelayTime();
        }
    }

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.start();
    }

    private static void touch(View view, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ballIsDraggedSnapsToAnEdgeAndIsDestroyedByClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatIntent intent = new FloatIntent();
        intent.activity = activity;
        intent.targetClass = Ball.class;
        Ball ball = FloatViewManager.getInstance().create(intent);
        assertSame(ball, FloatViewManager.getInstance().get(Ball.class));
        int startX = ball.wlp.x;
        // Dragging 200 px to the left moves wlp.x by the same raw delta, from startX to startX -
        // 200; the vertical move is not checked.
        touch(ball.mRoot, MotionEvent.ACTION_DOWN, 300, 300);
        touch(ball.mRoot, MotionEvent.ACTION_MOVE, 250, 340);
        touch(ball.mRoot, MotionEvent.ACTION_MOVE, 100, 360);
        assertEquals(startX - 200, ball.wlp.x);
        touch(ball.mRoot, MotionEvent.ACTION_UP, 100, 360);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // x is saved at the drop position, before the snap moves the ball.
        assertEquals(startX - 200, savedX);
        int halfWidth = ball.mRoot.getWidth() / 2;
        // The snap leaves half the width off screen, at -halfWidth on the left or at mScreenWidth
        // - halfWidth on the right.
        assertTrue(ball.wlp.x == -halfWidth || ball.wlp.x == ball.mScreenWidth - halfWidth);
        // destroyAll unregisters the ball and drops its activity reference.
        FloatViewManager.getInstance().destroyAll();
        assertNull(FloatViewManager.getInstance().get(Ball.class));
        assertNull(ball.mAct);
    }
}
