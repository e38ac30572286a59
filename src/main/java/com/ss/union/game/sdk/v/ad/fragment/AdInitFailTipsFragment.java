/*
 * Shows a dialog after ad initialization fails, offering exit or retry. initView looks up both
 * buttons by resource name in the v_fragment_ad_init_fail_tips layout, and initListener then wires
 * them. Each click reports the choice through AdStatReporter.reportAdFail, closes the dialog, and
 * notifies the optional AdInitFailCallback given to newInstance.
 */
package com.ss.union.game.sdk.v.ad.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.v.ad.util.AdLogger;
import com.ss.union.game.sdk.vgame.ad.stat.AdStatReporter;

/**
 * 广告初始化失败提示弹窗，
 * 供用户选择重试或退出
 */
public class AdInitFailTipsFragment extends BaseFragment<AdInitFailTipsFragment.AdInitFailCallback, BasePresenter> {

    View exitButton;
    View retryButton;


    @Override
    protected void initView() {
        // Views are looked up by name string, so these names must match ids in the layout named by
        // getLayoutId.
        exitButton = findViewById("v_fragment_ad_init_fail_tips_exit");
        retryButton = findViewById("v_fragment_ad_init_fail_tips_retry");
    }

    /**
     * 监听器
     */
    @Override
    protected void initListener() {

        // Exit closes the dialog before calling onExit. Retry, below, calls onRetry first and
        // closes the dialog afterwards.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.log("AdInitFailTipsFragment close");
                // 上报统计
                AdStatReporter.reportAdFail("close");
                // 关闭当前窗口
                back();
                if (getCallback() != null) {
                    // 回调监听者
                    getCallback().onExit();
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLogger.log("AdInitFailTipsFragment retry init ad");
                // 上报统计
                AdStatReporter.reportAdFail("retry");
                // 回调监听者
                if (getCallback() != null) {
                    getCallback().onRetry();
                }
                // 关闭当前窗口
                back();
            }
        });
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Returns true for any bundle, since this fragment reads no arguments.
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "v_fragment_ad_init_fail_tips";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * The callback may be null; both click handlers check getCallback before calling it.
     */
    public static AdInitFailTipsFragment newInstance(AdInitFailCallback callback) {
        AdInitFailTipsFragment adInitFailTipsFragment = new AdInitFailTipsFragment();
        adInitFailTipsFragment.setCallback(callback);
        return adInitFailTipsFragment;
    }

    public interface AdInitFailCallback {
        void onRetry();
        void onExit();
    }
}
