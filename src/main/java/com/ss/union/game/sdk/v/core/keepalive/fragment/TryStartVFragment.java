/*
 * Dialog that tries to reconnect to the keep-alive service and reports the outcome through its
 * OnItemClick callback. loadData calls restartVApp at once, which binds directly and, if that is
 * refused, asks KeepAliveHelper.tryBind to bind or launch the target activity. When that path
 * reports success, the fragment sets needBind and waits. On the next onResume it retries the bind
 * once and either closes with success or shows the container and a toast. Ok reruns the whole
 * attempt, and exit or back closes the dialog through close.
 */
package com.ss.union.game.sdk.v.core.keepalive.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.v.core.keepalive.KeepAliveHelper;
import com.ss.union.game.sdk.core.vapp.VLog;

/**
 * 尝试重启一次
 */
public class TryStartVFragment extends BaseFragment<TryStartVFragment.OnItemClick, BasePresenter> {

    View containerView;
    View exitButton;
    View okButton;
    /**
     * Skips the first onResume, which comes from the fragment first appearing, so the retry runs
     * only after returning from another screen.
     */
    private boolean firstResume = true;
    /**
     * True only when tryBind reported success after the direct bind was refused; cleared once
     * onResume has retried.
     */
    private boolean needBind = false;

    public static void show(OnItemClick onItemClick) {
        new OperationBuilder(createFragment(onItemClick))
                .transparentBackground()
                .show();
    }

    @Override
    protected void initListener() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VLog.d("StartVFailTipsFragment close");
                back();
                if (getCallback() != null) {
                    getCallback().close();
                }
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartVApp();
            }
        });
    }

    /**
     * Back exits as the exit button does, so the caller hears close.
     */
    @Override
    protected boolean onBackPressed() {
        return exitButton.performClick();
    }

    @Override
    protected void initView() {
        containerView = findViewById("v_fragment_start_v_fail_tips_container");
        exitButton = findViewById("v_fragment_start_v_fail_tips_exit");
        okButton = findViewById("v_fragment_start_v_fail_tips_ok");
    }

    @Override
    public void onResume() {
        super.onResume();
        VLog.d("StartVFailTipsFragment onResume");
        if (!firstResume) {
            // The loading state left up by restartVApp while the user was away is hidden on
            // return.
            hideLoading();
            if (needBind) {
                boolean bound = KeepAliveHelper.newInstance().tryBindService(GlobalApplicationUtils.getContext());
                handleBindResult(bound);
                // Cleared so that later resumes do not bind again.
                needBind = false;
            }
        }
        firstResume = false;
    }

    private static TryStartVFragment createFragment(OnItemClick onItemClick) {
        TryStartVFragment fragment = new TryStartVFragment();
        fragment.setCallback(onItemClick);
        return fragment;
    }

    private void handleBindResult(boolean bound) {
        if (bound) {
            back();
            if (getCallback() != null) {
                getCallback().startVSuccess();
            }
        } else {
            // The fragment stays open after a failed retry, so the user can press ok to try again.
            containerView.setVisibility(View.VISIBLE);
            ToastUtils.getInstance().toast("请您允许游戏启动摸摸鱼app");
        }
    }

    private void restartVApp() {
        showLoading();
        VLog.d("StartVFailTipsFragment restart v app");
        boolean bound = KeepAliveHelper.newInstance().tryBindService(GlobalApplicationUtils.getContext());
        if (bound) { //绑定成功
            VLog.d("bind service success");
            hideLoading();
            back();
            if (getCallback() != null) {
                getCallback().startVSuccess();
            }
        } else { //绑定service失败，尝试激活activity
            VLog.d("bind service fail, start try bind");
            // Only a true result leaves the loading state up and defers the outcome to onResume.
            needBind = KeepAliveHelper.newInstance().tryBind(GlobalApplicationUtils.getContext());
            VLog.d("try bind result " + needBind);
            if (!needBind) {//激活activity失败，进入引导弹窗
                hideLoading();
                back();
                if (getCallback() != null) {
                    getCallback().remindUpdateVApp();
                }
            }
        }
    }

    @Override
    protected String getLayoutId() {
        return "v_fragment_try_start_v";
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
        restartVApp();
    }

    public interface OnItemClick {

        void startVSuccess();

        void remindUpdateVApp();

        void close();
    }
}
