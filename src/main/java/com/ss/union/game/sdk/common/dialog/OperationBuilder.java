/*
 * Collects a page fragment and a Bundle of MainDialog settings through chained calls, and show()
 * hands the builder to one process-wide DialogQueue. The queue creates a MainDialog on the current
 * top activity, passing it the page and the bundle. When there is no activity, or showing fails
 * while the app is in the background, the builder is kept. It is retried when an activity comes to
 * the foreground or when a shown dialog is dismissed. The keys written here are the ones
 * MainDialog reads, so both sides must agree on the constants and the value encodings.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ProcessUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OperationBuilder {

    private BaseFragment fragment;
    private Bundle args = new Bundle();

    /**
     * MainDialog compares these type ints against the stored flow animation value, so they must
     * stay distinct and match its checks.
     */
    public enum Animation {
        DEFAULT(0),
        TOP(1),
        LEFT(2),
        RIGHT(3),
        BOTTOM(4),
        NONE(5);
        public int type;

        Animation(int type) {
            this.type = type;
        }
    }

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
        // The status bar is hidden by default; showStatusBar() flips this flag.
        this.args.putBoolean(MainDialog.BUNDLE_STATUS_BAR_STATUS, true);
    }

    /**
     * Every arg overload writes into the same bundle, so a later call with the same key replaces
     * the earlier value, including for the MainDialog keys.
     */
    public OperationBuilder arg(String key, String value) {
        args.putString(key, value);
        return this;
    }

    public OperationBuilder arg(String key, int value) {
        args.putInt(key, value);
        return this;
    }

    public OperationBuilder cancelable(boolean cancelable) {
        return arg(MainDialog.BUNDLE_CANCELABLE, cancelable);
    }

    public OperationBuilder arg(String key, boolean value) {
        args.putBoolean(key, value);
        return this;
    }

    public OperationBuilder arg(String key, Bundle value) {
        args.putBundle(key, value);
        return this;
    }


    public OperationBuilder arg(Bundle args) {
        if (args != null) {
            // The given bundle is merged key by key, and its entries overwrite existing ones with
            // the same keys, for example a cancelable flag set earlier.
            this.args.putAll(args);
        }
        return this;
    }

    public OperationBuilder arg(String key, ArrayList<Parcelable> value) {
        args.putParcelableArrayList(key, value);
        return this;
    }

    public OperationBuilder arg(String key, Parcelable value) {
        args.putParcelable(key, value);
        return this;
    }


    public OperationBuilder arg(String key, String[] args) {
        this.args.putStringArray(key, args);
        return this;
    }

    public OperationBuilder adjustPan() {
        return softInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public OperationBuilder adjustResize() {
        return softInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public OperationBuilder transparentBackground() {
        args.putBoolean(MainDialog.BUNDLE_TRANSPARENT_BACKGROUND, true);
        return this;
    }

    public OperationBuilder softInputMode(int softInputMode) {
        args.putInt(MainDialog.BUNDLE_WINDOW_SOFT_INPUT_MODE, softInputMode);
        return this;
    }

    public OperationBuilder animation(Animation animationType) {
        // A null type leaves any earlier animation choice, or MainDialog's default, in place.
        if (animationType != null) {
            args.putInt(MainDialog.BUNDLE_FLOW_ANIMATION, animationType.type);
        }
        return this;
    }

    public OperationBuilder showStatusBar() {
        args.putBoolean(MainDialog.BUNDLE_STATUS_BAR_STATUS, false);
        return this;
    }

    public void show() {
        DialogQueue.instance.showDialog(this);
    }


    static class DialogQueue {

        /**
         * Created when the class is first used, so the foreground listener is registered once for
         * the process.
         */
        static DialogQueue instance = new DialogQueue();
        /**
         * Holds the builders that are waiting to be shown. It is used as a stack: after deferring
         * A and then B, B is shown on the next foreground and A after B is dismissed.
         */
        final List<OperationBuilder> pending = new ArrayList<>();

        private DialogQueue() {
            ActivityUtils.registerForegroundListener(new ActivityUtils.ForegroundListener() {
                @Override
                public void onForeground(Activity activity) {
                    showNext();
                }

                @Override
                public void onBackground() {

                }
            });
        }

        private void showNext() {
            LogUtils.log("scheduleShowDialog isEmpty: " + pending.isEmpty());
            if (!pending.isEmpty()) {
                // Takes only one builder per foreground event or dismissal.
                showDialog(pending.remove(pending.size() - 1));
            }

        }


        private void showDialog(OperationBuilder builder) {
            try {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity != null) {
                    LogUtils.log("dialog try show：" + builder.fragment.getClass().getSimpleName());
                    MainDialog mainDialog = new MainDialog();
                    mainDialog.setBaseFragment(builder.fragment);
                    mainDialog.setArguments(builder.args);
                    mainDialog.show(activity.getFragmentManager(), "lg_dialog");
                    // Dismissing this dialog pulls the next pending builder, so the queue drains
                    // one dialog at a time.
                    mainDialog.addOnDismissListener(new BaseDialogFragment.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            showNext();
                        }
                    });
                } else {
                    LogUtils.log("dialog show but activity is null");
                    pending.add(builder);
                }
            } catch (Throwable t) {
                // A failure while the app is in the foreground is only logged, and that builder is
                // not kept. In the background the builder is queued for the next foreground event.
                if (!ProcessUtils.appIsForeground()) {
                    LogUtils.log("dialog show exception appIsForeground = false");
                    pending.add(builder);
                } else {
                    LogUtils.log("dialog show exception appIsForeground = true");
                }
            }
        }
    }


}
