/*
 * Shows an app upgrade dialog from the upgrade config that GameOptionConfig keeps in memory,
 * limiting non-forced prompts to one per calendar day through a timestamp in the default SPUtils
 * store. The flow step finishes when there is no config or download URL, when today's prompt was
 * already shown, or when the user confirms or cancels the dialog.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeCallback;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;
import com.ss.union.game.sdk.core.upgrade.report.UpgradeReporter;

/**
 * @Description 应用升级检查
 */
public class AppUpgradeInit extends FlowItem {
    @Override
    public void doIt() {
        checkAndShowUpgrade(GameOptionConfig.GameOption.AppUpgrade.mAppUpgradeConfig);
    }

    /**
     * 检查并且显示升级提示弹窗
     */
    private void checkAndShowUpgrade(GameSDKOption.AppUpgradeConfig appUpgradeConfig) {
        if (appUpgradeConfig == null || TextUtils.isEmpty(appUpgradeConfig.downloadUrl)) {
            this.finish();
            return;
        }
        SPUtils spUtils = SPUtils.getInstance();
        long appUpgradeLastTipTime = spUtils.getLong("key_app_upgrade_tip_time", -1L);
        // Shown when forced, when no time is stored (the -1 default), or when the stored time is
        // not today by Android's DateUtils.isToday; e.g. a prompt last shown yesterday at 23:00
        // appears again today, then is skipped for the rest of the day.
        if (appUpgradeConfig.forceUpgrade || appUpgradeLastTipTime < 0 || !DateUtils.isToday(appUpgradeLastTipTime)) {
            //弹提示
            spUtils.put("key_app_upgrade_tip_time", System.currentTimeMillis());
            UpgradeReporter.reportTipShow();
            AppUpgradeFragment.show(
                    appUpgradeConfig.title,
                    appUpgradeConfig.content,
                    appUpgradeConfig.downloadUrl,
                    appUpgradeConfig.versionName,
                    appUpgradeConfig.forceUpgrade,
                    new UpgradeCallback() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }
            );
        } else {
            //今天提示过，不显示
            this.finish();
        }
    }

    @Override
    public String toString() {
        return "AppUpgradeInit";
    }
}
