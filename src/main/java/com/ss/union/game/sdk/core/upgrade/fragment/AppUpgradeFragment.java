/*
 * Builds an upgrade prompt from a title, content, download url, version name and a force flag;
 * show() packs them into the fragment's arguments and initArgument keeps the bundle. The force
 * flag decides whether the dialog is cancelable, whether the cancel button shows, whether
 * confirming closes the dialog, and what back does. Confirming hands the url to the system with
 * ACTION_VIEW, then calls UpgradeCallback.onConfirm.
 */
package com.ss.union.game.sdk.core.upgrade.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeCallback;

/**
 * Offers a new version of the app; confirming opens its download. A forced upgrade can't be
 * cancelled and stays on screen; otherwise back cancels.
 */
public class AppUpgradeFragment extends BaseFragment<UpgradeCallback, BasePresenter> {
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_URL = "download_url";
    private static final String KEY_VERSION = "version_name";
    private static final String KEY_FORCE = "force_upgrade";
    /**
     * The whole argument bundle, kept so the views and listeners can read each value when they
     * need it.
     */
    private Bundle arguments;

    public static void show(String title, String content, String downloadUrl, String versionName, boolean forceUpgrade,
                            UpgradeCallback callback) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_TITLE, title);
        arguments.putString(KEY_CONTENT, content);
        arguments.putString(KEY_URL, downloadUrl);
        arguments.putString(KEY_VERSION, versionName);
        arguments.putBoolean(KEY_FORCE, forceUpgrade);
        AppUpgradeFragment fragment = new AppUpgradeFragment();
        fragment.setArguments(arguments);
        fragment.setCallback(callback);
        // A forced upgrade is built non-cancelable, matching the hidden cancel button and the back
        // handling below.
        new OperationBuilder(fragment).cancelable(!forceUpgrade).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_app_upgrade";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        this.arguments = arguments;
        // false when no arguments arrived; the other methods read this bundle without a null
        // check, so they rely on it being set.
        return arguments != null;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById("lg_upgrade_title")).setText(arguments.getString(KEY_TITLE));
        ((TextView) findViewById("lg_upgrade_content")).setText(arguments.getString(KEY_CONTENT));
        ((TextView) findViewById("lg_upgrade_version")).setText(arguments.getString(KEY_VERSION));
        // GONE rather than INVISIBLE also frees the button's space, so a forced prompt shows
        // confirm alone.
        findViewById("lg_upgrade_cancel").setVisibility(arguments.getBoolean(KEY_FORCE) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListener() {
        findViewById("lg_upgrade_confirm").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download url opens in whichever app handles ACTION_VIEW for it, typically a
                // browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arguments.getString(KEY_URL))));
                // A forced prompt stays on screen after confirm, so it can be pressed again;
                // onConfirm is called in both cases.
                if (!arguments.getBoolean(KEY_FORCE)) {
                    close();
                }
                getCallback().onConfirm();
            }
        });
        findViewById("lg_upgrade_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                getCallback().onCancel();
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // For a forced upgrade back is consumed and does nothing. Otherwise it clicks cancel, and
        // performClick returns true because that button has a listener, so back closes the dialog
        // and calls onCancel.
        return arguments.getBoolean(KEY_FORCE) || findViewById("lg_upgrade_cancel").performClick();
    }
}
