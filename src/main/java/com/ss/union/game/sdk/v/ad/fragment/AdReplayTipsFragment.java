/*
 * Shows a dialog that lets the user either give up a reward or move on to the next ad. Its buttons
 * come from the v_fragment_ad_replay_tips layout by resource name. Each click reports giveup or
 * nextad through AdStatReporter.reportGiveUpReward, closes the dialog with back, and then calls
 * the matching method on the optional AdReplayCallback given to newInstance.
 */
package com.ss.union.game.sdk.v.ad.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.v.ad.util.AdLogger;
import com.ss.union.game.sdk.vgame.ad.stat.AdStatReporter;

/**
 * 广告重试提示弹窗，
 * 供用户选择放弃奖励
 * 或播放下一个广告
 */
public class AdReplayTipsFragment extends BaseFragment<AdReplayTipsFragment.AdReplayCallback, BasePresenter> {

    View exitButton;
    View retryButton;


    @Override
    protected void initView() {
        // These name strings must match view ids in the layout returned by getLayoutId.
        exitButton = findViewById("v_fragment_ad_replay_exit");
        retryButton = findViewById("v_fragment_ad_replay_retry");
    }

    @Override
    protected void initListener() {

        // Both buttons request back() before notifying the callback. The callback therefore runs
        // after the dialog has been asked to close.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.log("AdReplayTipsFragment close");
                // 上报统计
                AdStatReporter.reportGiveUpReward("giveup");
                // 关闭窗口
                back();
                if (getCallback() != null) {
                    // 回调
                    getCallback().onGiveUp();
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.log("AdReplayTipsFragment retry init ad");
                // 上报埋点
                AdStatReporter.reportGiveUpReward("nextad");
                // 关闭窗口
                back();
                if (getCallback() != null) {
                    // 回调监听者
                    getCallback().onNextAd();
                }
            }
        });
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Returns true for any bundle, since this fragment takes no arguments.
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "v_fragment_ad_replay_tips";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Passing null is allowed, because both click handlers check getCallback before use.
     */
    public static AdReplayTipsFragment newInstance(AdReplayCallback callback) {
        AdReplayTipsFragment adReplayTipsFragment = new AdReplayTipsFragment();
        adReplayTipsFragment.setCallback(callback);
        return adReplayTipsFragment;
    }

    /**
     * Each button click leads to exactly one of these two methods.
     */
    public interface AdReplayCallback {
        // 播放下一个广告
        void onNextAd();
        // 放弃奖励
        void onGiveUp();
    }
}
