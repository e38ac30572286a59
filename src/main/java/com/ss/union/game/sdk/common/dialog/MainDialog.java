/*
 * Hosts a stack of BaseFragment pages inside one dialog. The dialog takes all its settings from
 * its arguments Bundle, whose keys are the constants below, and uses the superclass default for
 * any key that is absent. The root page is passed to setBaseFragment before the dialog is shown,
 * and initData places it. Later pages arrive through navigation, which pushes them onto the child
 * fragment back stack. Back handling and back() read the child fragments through findAllFragments,
 * then either pop one page or close the dialog when only the root page is left.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainDialog extends BaseDialogFragment {
    public static final String BUNDLE_CANCELABLE = "bundle_cancelable";
    public static final String BUNDLE_FLOW_ANIMATION = "flow_animation";
    public static final String BUNDLE_STATUS_BAR_STATUS = "bundle_status_bar_status";
    public static final String BUNDLE_WINDOW_SOFT_INPUT_MODE = "bundle_window_soft_input_mode";
    public static final String BUNDLE_TRANSPARENT_BACKGROUND = "bundle_transparent_background";

    /**
     * Root page. It must be set before the dialog's data is initialised, otherwise initData
     * dismisses the dialog.
     */
    private BaseFragment baseFragment;

    /**
     * Scratch bundle that findAllFragments reuses on older platforms to pass an index to
     * FragmentManager.getFragment. Every lookup overwrites its single entry.
     */
    private final Bundle keyBundle = new Bundle();

    public void setBaseFragment(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    protected boolean initExtraData() {
        // True only when both the arguments and the root page are present.
        return getArguments() != null&&this.baseFragment!=null;
    }

    @Override
    protected String getLayoutName() {
        return "lg_dialog_main";
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * The status bar is hidden unless OperationBuilder.showStatusBar() asked for it.
     */
    @Override
    public boolean hideStatusBar() {
        Bundle bundle = getArguments();
        // Missing arguments also mean hidden. OperationBuilder always writes this key, as true
        // unless showStatusBar() set it to false.
        return bundle == null || bundle.getBoolean(BUNDLE_STATUS_BAR_STATUS, true);
    }

    @Override
    protected boolean cancelable() {
        Bundle bundle = getArguments();
        // A value stored by OperationBuilder.cancelable overrides the superclass default. Without
        // that value, or without arguments, the default stands.
        return bundle != null ? bundle.getBoolean(BUNDLE_CANCELABLE, super.cancelable()) : super.cancelable();
    }


    @Override
    protected boolean onBackPressed() {
        // The last fragment in the list is treated as the page on top.
        List<Fragment> fragments = findAllFragments();
        if (fragments.isEmpty()) {
            return super.onBackPressed();
        } else {
            Fragment fragment = fragments.get(fragments.size() - 1);
            // The top page gets the first chance to consume the back press; only if it returns
            // false does the dialog pop or close.
            if (fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).onBackPressed()) {
                    return true;
                }
            }
            // With the root plus at least one pushed page, one page is popped. With only the root
            // left, the superclass decides.
            if (fragments.size() > 1) {
                getChildFragmentManager().popBackStack();
                return true;
            } else {
                return super.onBackPressed();
            }
        }
    }

    /**
     * Works like onBackPressed but never asks the page. It pops one page when more than one
     * exists, and otherwise dismisses the whole dialog, including when no fragment is found.
     */
    public void back() {
        List<Fragment> fragments = findAllFragments();
        if (fragments.size() > 1) {
            getChildFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    @Override
    protected int softInputMode() {
        // Only an explicitly stored mode overrides the superclass default, such as the pan or
        // resize modes set by OperationBuilder.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(BUNDLE_WINDOW_SOFT_INPUT_MODE)) {
                return bundle.getInt(BUNDLE_WINDOW_SOFT_INPUT_MODE, super.softInputMode());
            }
        }
        return super.softInputMode();
    }

    @Override
    protected boolean isBackgroundTransparent() {
        Bundle bundle = getArguments();
        // True only when OperationBuilder.transparentBackground() stored the flag; otherwise the
        // superclass default applies.
        return bundle != null ? bundle.getBoolean(BUNDLE_TRANSPARENT_BACKGROUND, super.isBackgroundTransparent()) : super.isBackgroundTransparent();
    }

    @Override
    protected int windowEnterAnimations() {
        Bundle bundle = getArguments();
        // The stored int comes from OperationBuilder.Animation.type. For example, LEFT stores 2,
        // which selects the left enter style, while DEFAULT, NONE and any unknown value such as 9
        // keep the superclass animation.
        int flowAnim = OperationBuilder.Animation.DEFAULT.type;
        if (bundle != null) {
            flowAnim = bundle.getInt(BUNDLE_FLOW_ANIMATION, flowAnim);
        }
        if (OperationBuilder.Animation.DEFAULT.type == flowAnim || OperationBuilder.Animation.NONE.type == flowAnim) {
            return super.windowEnterAnimations();
        }
        if (OperationBuilder.Animation.LEFT.type == flowAnim) {
            return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_left");
        } else if (OperationBuilder.Animation.RIGHT.type == flowAnim) {
            return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_right");
        } else if (OperationBuilder.Animation.BOTTOM.type == flowAnim) {
            return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_bottom");
        } else if (OperationBuilder.Animation.TOP.type == flowAnim) {
            return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_enter_top");
        } else {
            return super.windowEnterAnimations();
        }
    }

    @Override
    protected int windowExitAnimations() {
        Bundle bundle = getArguments();
        // Uses the same key and the same fallback rules as windowEnterAnimations, picking the exit
        // style for the same side.
        int flowAnim = OperationBuilder.Animation.DEFAULT.type;
        if (bundle != null) {
            flowAnim = bundle.getInt(BUNDLE_FLOW_ANIMATION, flowAnim);
        }
        if (OperationBuilder.Animation.DEFAULT.type == flowAnim || OperationBuilder.Animation.NONE.type == flowAnim) {
            return super.windowExitAnimations();
        }
        if (OperationBuilder.Animation.LEFT.type == flowAnim) {
            return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_left");
        } else if (OperationBuilder.Animation.RIGHT.type == flowAnim) {
            return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_right");
        } else if (OperationBuilder.Animation.BOTTOM.type == flowAnim) {
            return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_bottom");
        } else if (OperationBuilder.Animation.TOP.type == flowAnim) {
            return ResourceUtils.getStyleIdByName("lg_style_dialog_animation_exit_top");
        } else {
            return super.windowExitAnimations();
        }
    }

    @Override
    protected void initData() {
        // With no root page the dialog is dismissed. The navigation call that follows then does
        // nothing, because it ignores a null new page.
        if (this.baseFragment == null) {
            dismiss();
        }
        this.navigation(null, this.baseFragment);
    }

    @Override
    protected void loadData() {

    }

    /**
     * With no current page, the new page replaces the content container without a back-stack
     * entry, so it becomes the root that back() and onBackPressed never pop. Otherwise the current
     * page is hidden rather than removed, and the add is recorded on the back stack, so
     * popBackStack removes the new page and shows the hidden one again. Each page is tagged with
     * its class's simple name, so two pages of one class share a tag.
     */
    public void navigation(BaseFragment currFragment, BaseFragment newFragment) {
        if (newFragment != null) {
            // Links the page to this dialog before its transaction is committed.
            newFragment.setMainDialog(this);
            if (currFragment == null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(ResourceUtils.getIdByName("lg_main_dialog_content"), newFragment, newFragment.getClass().getSimpleName())
                        .commitAllowingStateLoss();
            } else {
                String newTag = newFragment.getClass().getSimpleName();
                createAnimatedTransaction()
                        .hide(currFragment)
                        .add(ResourceUtils.getIdByName("lg_main_dialog_content"), newFragment, newTag)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }

    private FragmentTransaction createAnimatedTransaction() {
        // The four animators are, in order, the enter and exit animators for a push and then the
        // enter and exit animators for a pop. A push uses the slide_in_right and slide_out_left
        // resources, and a pop uses the reverse pair.
        return getChildFragmentManager().beginTransaction()
                .setCustomAnimations(
                        ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_right"),
                        ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_left"),
                        ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_left"),
                        ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_right")
                );
    }

    public List<Fragment> findAllFragments() {
        List<Fragment> fragments = new ArrayList<>();
        try {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // From API 26, getFragments returns all child fragments in one call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fragments.addAll(childFragmentManager.getFragments());
            } else {
                // Before API 26 there is no getFragments(); fetch active fragments by index until none is returned
                for (int i = 0; ; i++) {
                    keyBundle.putInt("key", i);
                    Fragment fragment = null;
                    try {
                        // On older platforms getFragment throws for an index with no active
                        // fragment. That exception is caught so the lookup yields null and ends
                        // the loop, which therefore stops at the first unused index.
                        fragment = childFragmentManager.getFragment(keyBundle, "key");
                    } catch (Exception err) {
                        // ignore
                    }
                    if (fragment == null) {
                        break;
                    }
                    fragments.add(fragment);
                }
            }
        } catch (Throwable err) {
            // ignore
        }
        // If anything failed, this returns whatever was collected before the failure, possibly an
        // empty list.
        return fragments;
    }

}
