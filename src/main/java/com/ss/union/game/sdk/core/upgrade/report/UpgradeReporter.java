/*
 * Reports to PageStater that the upgrade tip was shown, with no extra parameters.
 */
package com.ss.union.game.sdk.core.upgrade.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

public class UpgradeReporter {

    public static void reportTipShow() {
        PageStater.onEvent("app_upgrade_tip_show", null);
    }
}
