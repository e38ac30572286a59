/*
 * Wraps a CharSequence in a SpannableString and lets callers chain underline and clickable spans
 * over index ranges. The builder then hands the spanned text back.
 */
package com.ss.union.game.sdk.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds text with underlined and clickable ranges.
 */
public class SpannableStringUtils {

    public static Builder create(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableString text;

        Builder(CharSequence text) {
            this.text = new SpannableString(text);
        }

        public Builder setUnderLine(int start, int end) {
            // start must not exceed end, and both must lie within the text, or setSpan throws.
            text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder setClickable(ClickableSpan span, int start, int end) {
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Returns the builder's own SpannableString rather than a copy, so a later setter on this
         * builder also changes text already handed out.
         */
        public CharSequence makeText() {
            return text;
        }
    }
}
