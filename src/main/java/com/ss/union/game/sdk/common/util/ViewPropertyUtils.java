/*
 * Wraps one View for chained property setting: each setter applies one change and returns this,
 * and getView hands back the wrapped view. Setters for image or text content check the view's type
 * first and do nothing on a mismatch, while the rest call View methods directly.
 */
package com.ss.union.game.sdk.common.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewPropertyUtils {
    private View view;

    public ViewPropertyUtils(View view) {
        this.view = view;
    }

    public ViewPropertyUtils background(Drawable drawable) {
        view.setBackground(drawable);
        return this;
    }

    public ViewPropertyUtils background(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public ViewPropertyUtils background(String res) {
        // The drawable id is found from its resource name through ResourceUtils.
        view.setBackgroundResource(ResourceUtils.getDrawableIdByName(res));
        return this;
    }

    public ViewPropertyUtils iv(Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        }
        return this;
    }

    public ViewPropertyUtils iv(Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
        return this;
    }

    public ViewPropertyUtils text(String value) {
        if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
        return this;
    }

    public ViewPropertyUtils text(int res) {
        // The id is resolved through the view's context before text(String) checks whether the
        // view is a TextView.
        return text(view.getContext().getString(res));
    }

    public ViewPropertyUtils resText(String resStr) {
        // Maps a string resource name to its id, then goes through text(int).
        return text(ResourceUtils.getStringIdByName(resStr));
    }

    public ViewPropertyUtils alpha(float alpha) {
        view.setAlpha(alpha);
        return this;
    }

    public ViewPropertyUtils anim(Animation ani) {
        view.startAnimation(ani);
        return this;
    }

    public ViewPropertyUtils click(View.OnClickListener l) {
        view.setOnClickListener(l);
        return this;
    }

    public ViewPropertyUtils disable() {
        view.setEnabled(false);
        return this;
    }

    public ViewPropertyUtils enable() {
        view.setEnabled(true);
        return this;
    }

    public ViewPropertyUtils visibly(int vis) {
        view.setVisibility(vis);
        return this;
    }

    public ViewPropertyUtils underLine() {
        // setFlags replaces every paint flag with the underline flag alone, so antialiasing is
        // switched back on right after.
        if (view instanceof TextView) {
            ((TextView) view).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            ((TextView) view).getPaint().setAntiAlias(true);
        }
        return this;
    }

    public <T extends View> T getView() {
        // The cast is unchecked; asking for the wrong type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }
}
