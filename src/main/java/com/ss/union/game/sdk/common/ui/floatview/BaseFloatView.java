/*
 * Provides a base for a draggable overlay panel that is added straight to an activity's
 * WindowManager and can slide half off a side edge. A creator calls attachIntent, then
 * onCreateView, then onViewCreated: they read the host activity from the intent, build the root
 * layout, let the subclass fill it through setContent, place it and add it to the window. Touches
 * that NoScrollFrameLayout hands to the TouchProxy come back as onDown, onMove and onUp, which
 * move the shared wlp and push it to the WindowManager. Delayed hides on mUiHandler and the slide
 * animator share that same wlp, and a lifecycle watcher forwards the host activity's pause, resume
 * and destroy.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BaseFloatView implements IFloatView, TouchProxy.OnTouchEventListener {
    /**
     * Milliseconds before hideHalfAfterDelayTime slides the view to its edge; subclasses can
     * change it by overriding getDefaultHideDelayTime.
     */
    private static final int DEFAULT_HIDE_DELAY_TIME = 2000;
    /**
     * Milliseconds each animateX slide takes, read through getMoveAnimationTime.
     */
    private static final int DEFAULT_MOVE_ANIMATION_TIME = 100;
    public static final int SCREEN_MARGIN_LEFT_RIGHT_DP = 8;
    public static final int SCREEN_MARGIN_TOP_BOTTOM_DP = 8;
    protected Activity mAct;
    /**
     * The one slide in progress; animateX cancels the previous one before storing the new set, and
     * releaseAnimator clears it.
     */
    private Animator mAnimator;
    @Nullable
    protected IFloatViewState mFloatViewState;
    protected FloatIntent mFloatIntent;
    private Interpolator mInterpolator = new DecelerateInterpolator();
    /**
     * When true, onViewCreated registers an ActivityLifecycleWatcher so the host activity's pause,
     * resume and destroy reach this view.
     */
    private boolean mListenActivityLifecycle = true;
    /**
     * Bound to the main looper so delayed hides run on the UI thread; releaseDelayRunnable and
     * onDestroyed remove everything posted here, not only the hide.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());
    protected NoScrollFrameLayout mRoot;
    protected int mScreenHeight;
    protected int mScreenWidth;
    private boolean mSlideEnabled = true;
    protected TouchProxy mTouchProxy = new TouchProxy(this);
    private boolean mViewAdded = false;
    /**
     * One set of layout params shared by dragging, sliding and hiding; each change reaches the
     * screen only when passed to updateViewLayout.
     */
    protected WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
    private WindowManager mWindowManager;

    @Nullable
    protected abstract IFloatViewState createFloatViewStateManager();

    protected abstract void setContent();

    /**
     * Holds both the activity and the view weakly, so registering it in the Application keeps
     * neither alive; events from other activities are ignored.
     */
    private static class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {
        private WeakReference<Activity> mActivityRef;
        private WeakReference<IFloatView> mViewRef;

        public ActivityLifecycleWatcher(Activity activity, IFloatView view) {
            this.mViewRef = new WeakReference<>(view);
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Matched by identity; once the watched activity is collected the reference yields
            // null and no event matches any more.
            if (this.mActivityRef != null && this.mActivityRef.get() == activity) {
                IFloatView view = this.mViewRef.get();
                if (view != null) {
                    try {
                        view.onDestroyed();
                    } catch (Exception e) {
                        LogUtils.log("float View destroy fail:" + e.getMessage());
                    }
                }
                if (activity != null) {
                    // Unregisters itself, so each watcher lives no longer than its activity.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (this.mActivityRef != null && this.mActivityRef.get() == activity) {
                IFloatView view = this.mViewRef.get();
                if (view != null) {
                    view.onPaused();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (this.mActivityRef != null && this.mActivityRef.get() == activity) {
                IFloatView view = this.mViewRef.get();
                if (view != null) {
                    view.onResumed();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }

    /**
     * getRealSize gives the full display including system bars; the display metrics are used only
     * when no WindowManager is returned.
     */
    public static int getScreenWidth(Activity act) {
        WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return act.getResources().getDisplayMetrics().widthPixels;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    public static int getScreenHeight(Activity act) {
        WindowManager windowManager = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return act.getResources().getDisplayMetrics().heightPixels;
        }
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public BaseFloatView() {
    }

    protected void attachView() {
        try {
            this.mWindowManager.addView(this.mRoot, this.wlp);
        } catch (Throwable th) {
        }
    }

    /**
     * Tries the immediate removal first and falls back to the posted removeView if that throws; a
     * failure of both is ignored.
     */
    protected void detachView() {
        try {
            this.mWindowManager.removeViewImmediate(this.mRoot);
        } catch (Throwable th) {
            try {
                this.mWindowManager.removeView(this.mRoot);
            } catch (Throwable th2) {
            }
        }
    }

    protected void onWindowLayoutParamsCreated() {
    }

    protected String getTag() {
        return "BaseFloatView";
    }

    /**
     * Starts wrap-content in size, anchored top-left, so x and y are absolute pixel
     * offsets. An unspecified measure gives the content's natural size. For example, with a 1080
     * px wide screen, a 150 px root and an 8 dp margin of 24 px, x = 1080 - 150 - 24 = 906. With a
     * 1920 px tall screen and a 150 px root, y = 640 - 75 = 565, which centres the view on the
     * upper third.
     */
    protected void initWindowLayoutParams() {
        this.wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        this.wlp.format = PixelFormat.RGBA_8888;
        this.wlp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.wlp.gravity = Gravity.LEFT | Gravity.TOP;
        this.mScreenWidth = getScreenWidth(this.mAct);
        this.mScreenHeight = getScreenHeight(this.mAct);
        this.mRoot.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.wlp.x = (this.mScreenWidth - this.mRoot.getMeasuredWidth()) - UIUtils.dip2Px(SCREEN_MARGIN_LEFT_RIGHT_DP);
        this.wlp.y = (this.mScreenHeight / 3) - (this.mRoot.getMeasuredHeight() / 2);
    }

    @Override
    public void onDown(int x, int y) {
        // Clears FLAG_LAYOUT_NO_LIMITS, which slideToEdge sets before it pushes the view half
        // off-screen. Also
        // cancels any pending slide and delayed hide, so the drag starts from the current
        // position.
        this.wlp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        releaseAnimator();
        releaseDelayRunnable();
    }

    /**
     * Hooks called from onMove just before and just after each layout update, with the new x and
     * y.
     */
    public void onPreViewMoveUp(int preViewMoveTopXPosition, int preViewMoveTopYPosition) {
    }

    public void onAfterViewMoveUp(int viewMoveUpXPosition, int viewMoveUpYPosition) {
    }

    @Override
    public void onMove(int rawX, int rawY, int dx, int dy) {
        // dx and dy are deltas since the last move, so they add onto the current position.
        this.wlp.x += dx;
        this.wlp.y += dy;
        onPreViewMoveUp(this.wlp.x, this.wlp.y);
        this.mWindowManager.updateViewLayout(this.mRoot, this.wlp);
        onAfterViewMoveUp(this.wlp.x, this.wlp.y);
    }

    @Override
    public void onUp(int rawX, int rawY) {
    }

    /**
     * setContent must run first because initWindowLayoutParams measures mRoot to place it; the
     * hook then sees finished params.
     */
    protected void onCreateView() {
        setContent();
        initWindowLayoutParams();
        onWindowLayoutParamsCreated();
    }

    protected void attachIntent(FloatIntent intent) {
        // Runs before parseFloatIntent, so a subclass building its state manager cannot rely on
        // mAct having been taken from this intent.
        this.mFloatViewState = createFloatViewStateManager();
        parseFloatIntent(intent);
        // Needs mAct, which parseFloatIntent has just set.
        this.mRoot = new NoScrollFrameLayout(this.mAct);
        this.mRoot.setTouchProxy(this.mTouchProxy);
        this.mWindowManager = (WindowManager) this.mAct.getSystemService(Context.WINDOW_SERVICE);
    }

    protected void onViewCreated() {
        try {
            this.mWindowManager.addView(this.mRoot, this.wlp);
            // Set only once the view is added, so onDestroyed removes no view that never was.
            this.mViewAdded = true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.log(getTag(), "add  " + getTag());
        }
        if (this.mListenActivityLifecycle) {
            this.mAct.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleWatcher(this.mAct, this));
        }
    }

    protected void onSaveInstanceState() {
    }

    protected void onRestoreInstanceState() {
    }

    @Override
    public void onDestroyed() {
        try {
            // Pending hides are dropped first so none runs against a view that is being removed.
            this.mUiHandler.removeCallbacksAndMessages(null);
            if (this.mViewAdded) {
                this.mWindowManager.removeViewImmediate(this.mRoot);
            }
            releaseAnimator();
            this.mAct = null;
            this.mFloatIntent = null;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.log(Log.ERROR, getTag(), "destroy fail" + getTag(), t);
        }
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onPaused() {
    }

    /**
     * The intent's activity becomes the host that window lookups, measuring and lifecycle
     * registration all use.
     */
    protected void parseFloatIntent(FloatIntent intent) {
        this.mFloatIntent = intent;
        this.mAct = this.mFloatIntent.activity;
    }

    protected long getMoveAnimationTime() {
        return DEFAULT_MOVE_ANIMATION_TIME;
    }

    protected int getDefaultHideDelayTime() {
        return DEFAULT_HIDE_DELAY_TIME;
    }

    protected void releaseDelayRunnable() {
        if (this.mUiHandler != null) {
            this.mUiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Posts hideHalf(0) after the hide delay; a touch down cancels it through
     * releaseDelayRunnable.
     */
    protected void hideHalfAfterDelayTime() {
        this.mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHalf(0);
            }
        }, getDefaultHideDelayTime());
    }

    /**
     * Errors are logged rather than thrown, so a failing update inside an animation frame does not
     * stop the caller.
     */
    protected void updateView() {
        try {
            this.mWindowManager.updateViewLayout(this.mRoot, this.wlp);
        } catch (Throwable t) {
            LogUtils.log(Log.ERROR, getTag(), "updateView fail: " + t.getMessage(), t);
        }
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.mSlideEnabled = slideEnabled;
        // Uses mRoot, so this may be called only after attachIntent has built it.
        this.mRoot.setSlideEnabled(slideEnabled);
    }

    protected final int dp2px(int sdp) {
        return UIUtils.dip2Px(sdp);
    }

    protected void releaseAnimator() {
        if (this.mAnimator != null) {
            // Listeners are removed before cancel so no end callback runs for a slide that was
            // stopped.
            this.mAnimator.removeAllListeners();
            this.mAnimator.cancel();
            this.mAnimator = null;
        }
    }

    public View getRootView() {
        return this.mRoot;
    }

    protected Animator animateX(int targetX) {
        return animateX(targetX, 0);
    }

    /**
     * Animates only wlp.x from its current value; startDelay postpones the start.
     */
    protected Animator animateX(final int targetX, long startDelay) {
        releaseAnimator();
        final int startX = this.wlp.x;
        ValueAnimator animator = ValueAnimator.ofInt(startX, targetX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The set's interpolator shapes the fraction; for startX 906, targetX 1005 and
                // fraction 0.5, x = (int)(906 + 49.5) = 955.
                wlp.x = (int) (startX + animation.getAnimatedFraction() * (targetX - startX));
                updateView();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator);
        animatorSet.setInterpolator(this.mInterpolator);
        animatorSet.setDuration(getMoveAnimationTime());
        animatorSet.setStartDelay(startDelay);
        animatorSet.start();
        this.mAnimator = animatorSet;
        return animatorSet;
    }

    protected void hideHalf(int animationTime) {
        // Chooses the side by the left edge, not the centre; with a 1080 px screen, x = 906 is not
        // below 540, so the view goes right.
        if (this.wlp.x < this.mScreenWidth / 2) {
            // animationTime is passed on as the start delay of animateX, not its duration.
            slideToEdge(true, animationTime);
        } else {
            slideToEdge(false, animationTime);
        }
    }

    private void slideToEdge(boolean left, int animationTime) {
        if (this.mFloatViewState != null) {
            // Saved before sliding, so the state manager keeps the fully visible position.
            this.mFloatViewState.saveX(this.wlp.x);
            this.mFloatViewState.saveY(this.wlp.y);
        }
        this.wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // For a 150 px root on a 1080 px screen the target is -75 on the left or 1080 - 75 = 1005
        // on the right, leaving half the view visible.
        animateX(left ? (-this.mRoot.getWidth()) / 2 : this.mScreenWidth - this.mRoot.getWidth() / 2, animationTime);
    }
}
