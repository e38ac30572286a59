/*
 * Confirmation dialog that, once confirmed, counts down and then throws an exception on purpose.
 * Ok starts a five-second timer: each tick disables both buttons and shows an animated toast with
 * the remaining time. When the timer finishes, it re-enables the buttons, hides the toast and
 * throws a NullPointerException. Cancel closes the dialog and calls onCancel, and show also calls
 * onCancel if the dialog cannot be displayed.
 */
package com.ss.union.game.sdk.v.core.triggerCrashVTips.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.CountDownUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.concurrent.TimeUnit;

public class TriggerCrashTipsFragment extends BaseFragment<TriggerCrashTipsFragment.CrashCallback, BasePresenter> {

    private static final String TAG = "TriggerCrashTipsFragment";
    private TextView okButton;
    private TextView cancelButton;
    private TextView toastText;
    private View toastContainer;

    public static TriggerCrashTipsFragment newInstance(CrashCallback callback) {
        TriggerCrashTipsFragment fragment = new TriggerCrashTipsFragment();
        fragment.setCallback(callback);
        return fragment;
    }

    /**
     * A failure while building or showing the dialog is reported as a cancel, so the caller still
     * gets a callback.
     */
    public static void show(CrashCallback callback) {
        try {
            new OperationBuilder(TriggerCrashTipsFragment.newInstance(callback)).show();
        } catch (Throwable e) {
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    @Override
    protected void initListener() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountDown();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "click cancel");
                back();
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        });
    }

    @Override
    protected void initView() {
        toastContainer = findViewById("lg_trigger_crash_toast_container");
        toastText = (TextView) findViewById("lg_trigger_crash_toast_text");
        okButton = (TextView) findViewById("v_fragment_trigger_crash_tips_ok");
        cancelButton = (TextView) findViewById("v_fragment_trigger_crash_tips_cancel");
    }

    private void startCountDown() {
        LogUtils.log(TAG, "click ok");
        // The timer runs for 5 units at 1-unit steps in seconds; the remaining-time values come
        // from CountDownUtils and are shown as given.
        CountDownUtils.createTimer(5,
                1,
                TimeUnit.SECONDS,
                new CountDownUtils.OnCountDownTimerListener() {

                    @Override
                    public void onTick(long remainTime) {
                        // From the first tick on, ok is disabled, so further taps cannot start
                        // another timer.
                        okButton.setEnabled(false);
                        showCountDown(remainTime);
                    }

                    @Override
                    public void onFinish() {
                        // The buttons and toast are restored before the deliberate throw below.
                        setButtonsEnabled(true);
                        toastContainer.setVisibility(View.GONE);
                        // 倒计时结束后故意触发崩溃
                        throw new NullPointerException("test crash");
                    }
                }).start();
    }

    /**
     * Runs on every tick, so the label is rewritten and the entrance animation replays once per
     * second.
     */
    private void showCountDown(long time) {
        setButtonsEnabled(false);
        toastContainer.setVisibility(View.VISIBLE);
        toastText.setText(time + "s后触发崩溃");
        // Each animation runs 350 ms, fading from transparent to opaque and growing from 30% to
        // full size, which fits inside the one-second tick.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(toastContainer, "alpha", 0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(toastContainer, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(toastContainer, "scaleY", 0.3f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(alpha).with(scaleX).with(scaleY);
        set.setDuration(350);
        set.start();
    }

    /**
     * Locks both buttons during the countdown and unlocks them when it ends.
     */
    private void setButtonsEnabled(boolean enable) {
        okButton.setEnabled(enable);
        cancelButton.setEnabled(enable);
    }

    @Override
    protected String getLayoutId() {
        return "v_fragment_trigger_crash_tips";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    public interface CrashCallback {
        void onCancel();
    }
}
