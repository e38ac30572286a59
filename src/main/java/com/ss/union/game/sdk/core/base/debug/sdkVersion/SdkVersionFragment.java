/*
 * Shows a dialog that lists every public static field of SDKVersion as name and value, read by
 * reflection when the view is set up. It also has a close view that calls close.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Lists the versions of the SDK and the libraries it carries.
 */
public class SdkVersionFragment extends BaseFragment<Void, BasePresenter> {

    public static void show() {
        new OperationBuilder(new SdkVersionFragment()).show();
    }

    /** One "NAME: value" line for each SDKVersion constant. */
    static String versions() {
        StringBuilder text = new StringBuilder();
        // getDeclaredFields has no fixed order, so the lines may not follow source order, and only
        // fields declared in SDKVersion itself are read, not inherited ones.
        for (Field field : SDKVersion.class.getDeclaredFields()) {
            // Requiring static keeps out instance fields, which field.get(null) can't read;
            // requiring public keeps out private ones.
            if (Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())) {
                try {
                    // A null constant prints as "null".
                    text.append(field.getName()).append(": ").append(field.get(null)).append('\n');
                } catch (IllegalAccessException e) {
                    // public fields are readable
                }
            }
        }
        // trim drops the final newline; with no matching fields the text is empty.
        return text.toString().trim();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_sdk_version_list")).setText(versions());
    }

    @Override
    protected void initListener() {
        findViewById("lg_sdk_version_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
