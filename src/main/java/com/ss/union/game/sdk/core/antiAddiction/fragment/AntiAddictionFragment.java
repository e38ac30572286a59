/*
 * Shows the block screen as a dialog built through OperationBuilder with cancelable(false). Its
 * layout and exit view are found by resource name, and tapping exit calls ActivityUtils.exit, the
 * only listener wired here.
 */
package com.ss.union.game.sdk.core.antiAddiction.fragment;

import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ActivityUtils;

/**
 * The block screen once play time is used up: it can't be closed, only the game left.
 */
public class AntiAddictionFragment extends BaseFragment<Void, BasePresenter> {

    public static void show() {
        new OperationBuilder(new AntiAddictionFragment()).cancelable(false).show();
    }

    @Override
    protected String getLayoutId() {
        // Given as a resource name string rather than an R constant.
        return "lg_fragment_anti_addiction";
    }

    @Override
    protected void initListener() {
        findViewById("lg_anti_addiction_exit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.exit();
            }
        });
    }
}
