/*
 * Reads and writes plain text on the system clipboard through the application context from
 * GlobalApplicationUtils. The work is delegated to a ClipboardAccessor, and any failure is
 * swallowed: reads return an empty string and writes are dropped. Two accessors exist, one on the
 * android.text manager and one on android.content with ClipData, and the static field fixes which
 * one is used.
 */
package com.ss.union.game.sdk.common.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {

    /**
     * Always the ClipData-based accessor; LegacyClipboardAccessor is not selected anywhere.
     */
    static final ClipboardAccessor accessor = new ModernClipboardAccessor();

    public static String getText() {
        Context ctx = GlobalApplicationUtils.getContext();
        if (ctx == null) {
            return "";
        }
        try {
            return accessor.readText(ctx);
        } catch (Throwable e) {
            return "";
        }
    }

    public static void setText(CharSequence label, CharSequence text) {
        Context ctx = GlobalApplicationUtils.getContext();
        // A null label or null text skips the write silently.
        if (ctx == null || label == null || text == null) {
            return;
        }
        try {
            accessor.writeText(ctx, label, text);
        } catch (Throwable e) {
            // ignored
        }
    }

    interface ClipboardAccessor {
        void writeText(Context context, CharSequence label, CharSequence text);

        String readText(Context context);
    }

    static class LegacyClipboardAccessor implements ClipboardAccessor {

        @SuppressWarnings("deprecation")
        @Override
        public void writeText(Context context, CharSequence label, CharSequence text) {
            android.text.ClipboardManager cbm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setText(text);
        }

        @SuppressWarnings("deprecation")
        @Override
        public String readText(Context context) {
            android.text.ClipboardManager cbm = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The concatenation always yields a String, even when getText returns null.
            return cbm.getText() + "";
        }

    }

    static class ModernClipboardAccessor implements ClipboardAccessor {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void writeText(Context context, CharSequence label, CharSequence text) {
            android.content.ClipboardManager cbm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setPrimaryClip(ClipData.newPlainText(label, text));
        }

        @Override
        public String readText(Context context) {
            StringBuilder sb = new StringBuilder();
            android.content.ClipboardManager cbm = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // With no primary clip, the result is an empty string.
            if (cbm.hasPrimaryClip()) {
                ClipData cd = cbm.getPrimaryClip();
                int count = cd.getItemCount();
                // Each item is coerced to text and appended with no separator, so items "ab" and
                // "cd" come back as "abcd".
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = cd.getItemAt(i);
                    CharSequence cs = item.coerceToText(context);
                    sb.append(cs);
                }
            }
            return sb.toString();
        }

    }

}
