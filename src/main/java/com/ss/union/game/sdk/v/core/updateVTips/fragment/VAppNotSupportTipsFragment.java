/*
 * Shows a dialog screen with a transparent background and one close control. show sets the
 * caller's OnItemClick as the fragment's callback. Both the close button and the back key run
 * back() and then close, so the caller learns of the dismissal either way.
 */
package com.ss.union.game.sdk.v.core.updateVTips.fragment;

import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;

/**
 * Tells the player that the ad host app is missing or too old.
 */
public class VAppNotSupportTipsFragment extends BaseFragment<VAppNotSupportTipsFragment.OnItemClick, BasePresenter> {

    public interface OnItemClick {
        void close();
    }

    public static void show(OnItemClick onItemClick) {
        VAppNotSupportTipsFragment fragment = new VAppNotSupportTipsFragment();
        fragment.setCallback(onItemClick);
        new OperationBuilder(fragment).transparentBackground().show();
    }

    @Override
    protected String getLayoutId() {
        return "v_fragment_v_app_not_support_tips";
    }

    @Override
    protected void initListener() {
        findViewById("v_fragment_v_app_not_support_tips_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is dismissed before the caller is told, so the caller's close handler
                // runs with the screen already leaving.
                back();
                // A null callback is allowed; the screen then just closes.
                if (getCallback() != null) {
                    getCallback().close();
                }
            }
        });
    }

    /**
     * Back closes as the close button does, so the caller hears close.
     */
    @Override
    protected boolean onBackPressed() {
        // performClick returns true when a click listener ran, and initListener always sets one,
        // so the back press counts as handled.
        return findViewById("v_fragment_v_app_not_support_tips_close").performClick();
    }
}
