/*
 * Builds a full-screen translucent dialog and inflates the subclass's layout, found by resource
 * name. Once the activity exists it checks initExtraData, sets up the window, and runs initView,
 * initListener, initData and loadData in that order. Subclasses steer it through protected hooks
 * for cancelability, soft input, background, animations, status bar and back handling. Dismissing
 * first applies the exit animation, and each dismissal then reaches the registered
 * OnDismissListeners.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog whose content is a layout looked up by name. Back always comes to
 * onBackPressed, so a subclass can handle it even when the dialog is not cancelable.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * Listeners stay registered for the fragment's whole life; null ones are never added.
     */
    private final List<OnDismissListener> dismissListeners = new ArrayList<OnDismissListener>();

    public void addOnDismissListener(OnDismissListener listener) {
        if (listener != null) {
            dismissListeners.add(listener);
        }
    }

    /**
     * False when the dialog lacks what it needs to show; it is then dismissed.
     */
    protected abstract boolean initExtraData();

    protected abstract String getLayoutName();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected abstract void loadData();

    public boolean hideStatusBar() {
        return false;
    }

    protected boolean cancelable() {
        return true;
    }

    protected int softInputMode() {
        // Default: the window pans to make room for the keyboard, and the keyboard starts hidden.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
    }

    protected boolean isBackgroundTransparent() {
        return false;
    }

    /**
     * Style ids of the window animations; 0 is none.
     */
    protected int windowEnterAnimations() {
        return 0;
    }

    protected int windowExitAnimations() {
        return 0;
    }

    /**
     * Returns whether back was handled; the base dismisses when cancelable.
     */
    protected boolean onBackPressed() {
        if (cancelable()) {
            dismiss();
        }
        // Always true, so back never falls through to the dialog's own cancel, even when the
        // dialog is not cancelable.
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The same flag governs outside touches; back is routed through the key listener below in
        // any case.
        dialog.setCancelable(cancelable());
        dialog.setCanceledOnTouchOutside(cancelable());
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Events other than the key's release, such as the press, are consumed, so the
                // dialog's own back handling never runs. Only the release reaches onBackPressed,
                // once per press.
                return event.getAction() != KeyEvent.ACTION_UP || onBackPressed();
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtils.getLayoutIdByName(getLayoutName()), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!initExtraData()) {
            // Returns before any window setup or init hook, so none of them run when the data
            // check fails.
            dismissAllowingStateLoss();
            return;
        }
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setSoftInputMode(softInputMode());
        if (isBackgroundTransparent()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing the dim flag keeps the content behind the dialog undarkened.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            // ARGB: black at alpha 0x99, about 60% opaque.
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
        }
        // The enter style is set here; dismiss swaps in the exit style just before closing.
        if (windowEnterAnimations() != 0) {
            window.setWindowAnimations(windowEnterAnimations());
        }
        if (hideStatusBar()) {
            StatusBarUtils.hideStatusBar(getDialog());
        }
        initView();
        initListener();
        initData();
        loadData();
    }

    @Override
    public void dismiss() {
        // The dialog may already be gone; when it exists, the exit style replaces the enter one.
        if (getDialog() != null && windowExitAnimations() != 0) {
            getDialog().getWindow().setWindowAnimations(windowExitAnimations());
        }
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Iterates over a copy, so a listener may add listeners while it is being notified.
        for (OnDismissListener listener : new ArrayList<OnDismissListener>(dismissListeners)) {
            listener.onDismiss(dialog);
        }
    }
}
