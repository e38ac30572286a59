package com.ss.union.game.sdk.core.antiAddiction.abs;

import com.ss.union.game.sdk.common.util.CountDownUtils;

import java.util.concurrent.TimeUnit;

/**
 * A play-time limit: once started, it counts down the time left and then finishes.
 */
public abstract class AbsAntiAddictionStrategy {
    private CountDownUtils.ITimer timer;

    public abstract void antiAddictionStart();

    /** The time left is used up. */
    protected abstract void antiAddictionFinished();

    protected void startAntiAddiction(int seconds) {
        // The earlier countdown is stopped before it is replaced, so a restart leaves one timer
        // running.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks every second. Only the end matters: onFinish calls antiAddictionFinished.
        timer = CountDownUtils.createTimer(seconds, 1, TimeUnit.SECONDS, new CountDownUtils.OnCountDownTimerListener() {
            @Override
            public void onTick(long remaining) {
            }

            @Override
            public void onFinish() {
                antiAddictionFinished();
            }
        });
        timer.start();
    }
}
