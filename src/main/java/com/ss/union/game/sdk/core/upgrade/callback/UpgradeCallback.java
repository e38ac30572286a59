/*
 * Tells the caller of AppUpgradeFragment which button was pressed: confirm after the download page
 * was opened, cancel after the dialog was closed.
 */
package com.ss.union.game.sdk.core.upgrade.callback;

public interface UpgradeCallback {
    void onConfirm();

    void onCancel();
}
