/*
 * Builds countdown timers whose ticks are posted to the main thread. The factory returns a
 * HandlerCountDownTimer. Its runnable subtracts one interval from the remaining time, reports the
 * new value, and either finishes at zero or posts itself again. start and resume first report the
 * current remaining time and then schedule the next tick. pause keeps the remaining time, while
 * cancel resets it to the total.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class CountDownUtils {

    public static ITimer createTimer(long totalTime, long tickInterval, TimeUnit timeUnit, OnCountDownTimerListener listener) {
        return new HandlerCountDownTimer(totalTime, tickInterval, timeUnit, listener);
    }

    public interface OnCountDownTimerListener {

        void onTick(long remainTime);

        void onFinish();
    }

    /**
     * Holds the listener and time unit for subclasses, which report through publicTick and
     * publicFinish so that a null listener is tolerated.
     */
    public static abstract class ITimer {
        private TimeUnit timeUnit;

        private OnCountDownTimerListener listener;

        public ITimer(OnCountDownTimerListener listener, TimeUnit timeUnit) {
            this.listener = listener;
            this.timeUnit = timeUnit;
        }

        //终止任务
        public abstract void cancel();

        //暂停任务
        public abstract void pause();

        //恢复任务
        public abstract void resume();

        //开始任务
        public abstract void start();

        protected void publicFinish() {
            if (listener != null) {
                listener.onFinish();
            }
        }

        protected void publicTick(long time) {
            if (listener != null) {
                listener.onTick(time);
            }
        }

        protected long timeToMillis(long time) {
            return timeUnit.toMillis(time);
        }
    }


    private static class HandlerCountDownTimer extends ITimer {

        //总时长
        private long totalTime;

        /**
         * Kept in the caller's unit, as are totalTime and tickInterval; only the posting delay is
         * in milliseconds.
         */
        private long remainingTime;

        //间隔时长
        private long tickInterval;

        //间隔毫秒
        private long tickIntervalMillis;

        public HandlerCountDownTimer(long totalTime, long tickInterval, TimeUnit timeUnit, OnCountDownTimerListener listener) {
            super(listener, timeUnit);
            this.totalTime = totalTime;
            this.remainingTime = totalTime;
            this.tickInterval = tickInterval;
            this.tickIntervalMillis = timeToMillis(tickInterval);
        }


        /**
         * Bound to the main looper, so ticks and onFinish run on the main thread no matter which
         * thread calls start.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        private Runnable tickRunnable = new Runnable() {
            @Override
            public void run() {
                // Total 10 and interval 3 give ticks of 10 at start, then 7, 4, 1 and 0, then
                // onFinish. The last step clamps -2 to 0 after a full interval.
                remainingTime = remainingTime - tickInterval;
                if (remainingTime <= 0) {
                    remainingTime = 0;
                }
                publicTick(remainingTime);
                if (remainingTime == 0) {
                    publicFinish();
                } else {
                    scheduleTick();
                }
            }
        };

        @Override
        public synchronized void cancel() {
            // Resetting to the total makes the next start count from the beginning.
            cancelPendingTick();
            remainingTime = totalTime;
        }

        @Override
        public synchronized void pause() {
            // Only the pending post is removed, so a resume waits a full interval again, and time
            // already spent in the current interval is lost.
            cancelPendingTick();
        }

        @Override
        public synchronized void resume() {
            // Goes through start, so the listener first hears the unchanged remaining time again.
            start();
        }

        @Override
        public synchronized void start() {
            //开始前发送一个当前剩余时间的回调
            publicTick(remainingTime);
            //开始计时
            scheduleTick();
        }

        private void scheduleTick() {
            // Clearing first keeps repeated start or resume calls from leaving more than one tick
            // pending.
            cancelPendingTick();
            handler.postDelayed(tickRunnable, tickIntervalMillis);
        }

        private void cancelPendingTick() {
            // Clears every message on this timer's own Handler; each timer creates its own
            // Handler, so other timers are untouched.
            handler.removeCallbacksAndMessages(null);
        }

    }
}
