/*
 * Shows one custom-layout toast at a time, built from a Builder. toast(Builder) moves the work
 * onto the main thread when called from another thread. showToast cancels the previous toast held
 * in currentToast before showing the new one, and an empty text means nothing is shown. The
 * singleton owns that current toast, so all callers share it.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
    /**
     * volatile makes the double-checked lazy creation in getInstance hand other threads a fully
     * built instance.
     */
    private volatile static ToastUtils instance;
    private Toast currentToast;

    private void inflateView(Builder builder) {
        // The shared layout is inflated and its text set only when no view was supplied. A
        // caller-supplied view is shown as it is, without builder.text written into it, though the
        // text must still be non-empty to pass showToast.
        if (builder.view == null) {
            builder.view = View.inflate(GlobalApplicationUtils.getContext(), ResourceUtils.getLayoutIdByName("lg_toast_common"), null);
            TextView tvContent = builder.view.findViewById(ResourceUtils.getIdByName("lg_toast_common_content"));
            tvContent.setText(builder.text);
        }
    }

    public static ToastUtils getInstance() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    private ToastUtils() {
    }

    public void toast(String msg) {
        toast(new Builder().toast(msg));
    }

    public void toastRes(String res) {
        // res is a resource name looked up through ResourceUtils; an empty result means no toast.
        toast(ResourceUtils.getString(res));
    }


    private void showToast(Builder builder) {
        if (builder == null) {
            return;
        }

        if (TextUtils.isEmpty(builder.text)) {
            // 无需吐司
            return;
        }

        // Cancelling comes before inflation, so an earlier toast is dismissed even if building the
        // new one then fails.
        cancelToast();

        try {
            //通过builder 增加view
            inflateView(builder);
            if (builder.view == null) {
                // 布局没获取到-- view
                return;
            }
            currentToast = new Toast(GlobalApplicationUtils.getContext());
            // 设置视图
            currentToast.setView(builder.view);
            currentToast.setGravity(builder.gravity, builder.xOffset, builder.yOffset);
            currentToast.setDuration(builder.duration);
            currentToast.show();
        } catch (Throwable e) {
        }
    }

    public void toast(final Builder builder) {
        // Comparing threads decides whether to show now or post to the main thread through
        // MainThreadExecutor, where toast views must be handled.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showToast(builder);
        } else {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showToast(builder);
                }
            });
        }
    }

    private void cancelToast() {
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }
        } catch (Throwable e) {
        }
    }


    public static class Builder {
        private String text;
        private View view;
        private int gravity = Gravity.CENTER;
        private int xOffset = 0;
        private int yOffset = 0;
        private int duration = Toast.LENGTH_SHORT;

        public Builder duration(int duration) {
            // Only the two Toast constants are accepted; any other value is ignored and the
            // previous duration, SHORT by default, stays.
            if (Toast.LENGTH_LONG == duration || Toast.LENGTH_SHORT == duration) {
                this.duration = duration;
            }
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder toast(String text) {
            this.text = text;
            return this;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder xOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

    }
}
