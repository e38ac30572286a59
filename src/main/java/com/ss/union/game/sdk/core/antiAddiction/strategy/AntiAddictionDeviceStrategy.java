/*
 * Runs the device anti-addiction check. It asks the server for the device's real-name status, may
 * prompt once for real-name entry, fetches the remaining play time and then either blocks right
 * away or starts a countdown. Control passes from antiAddictionStart to queryRealName,
 * checkAntiAddiction, updateAntiAddictionTime, checkMinorLimit and checkRemainingTime, which ends
 * in startAntiAddiction or AntiAddictionFragment. The realNameWindowShown field is shared across
 * these steps, so each instance shows a real-name window at most once. antiAddictionFinished shows
 * the block screen and sets today's device flag unless the device is a verified adult.
 */
package com.ss.union.game.sdk.core.antiAddiction.strategy;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.abs.AbsAntiAddictionStrategy;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.config.RealNameConfig;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.helper.RealNameStateHelper;

import org.json.JSONObject;

/**
 * <p>
 * 设备防沉迷策略
 */
public class AntiAddictionDeviceStrategy extends AbsAntiAddictionStrategy {
    private static final String LOG_TAG = "AntiAddictionDevice";

    /**
     * Set just before either real-name window opens and checked before opening one, so the auto
     * window and the teenager window never both appear.
     */
    private boolean realNameWindowShown = false;

    @Override
    protected void antiAddictionFinished() {
        // A verified adult is never blocked. Anyone else gets the block screen, and the day flag
        // makes Device.remainTime() return 0 for the rest of that server day.
        boolean isRealNameValid = RealNameConfig.Device.isRealNameValid();
        boolean isAdult = RealNameConfig.Device.isAdult();
        if (isRealNameValid && isAdult) {
            return;
        }
        AntiAddictionFragment.show();

        AntiAddictionConfig.Device.triggerAnti();
    }

    @Override
    public void antiAddictionStart() {
        LogUtils.log(LOG_TAG,"antiAddictionStart");

        queryRealName();

    }

    private void queryRealName() {
        // Success and failure both go on to checkAntiAddiction. On failure the real-name values
        // cached earlier in RealNameConfig are used as they are.
        LGRealNameManagerImpl.getInstance().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                LogUtils.log(LOG_TAG, "updateDeviceAntiAddiction success , isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);

                RealNameConfig.Device.setRealNameValid(isRealNameValid);
                RealNameConfig.Device.setAdult(isAdult);

                RealNameStateHelper.updateAdultState(isAdult);

                checkAntiAddiction();
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                LogUtils.log(LOG_TAG, "updateDeviceAntiAddiction error , errNo = " + errNo + " , errMsg = " + errMsg);

                checkAntiAddiction();
            }
        });
    }

    private void checkAntiAddiction() {
        LogUtils.log(LOG_TAG,"checkDeviceAntiAddiction start");
        boolean isRealNameValid = RealNameConfig.Device.isRealNameValid();
        boolean isAdult = RealNameConfig.Device.isAdult();
        if (isRealNameValid && isAdult) {
            LogUtils.log(LOG_TAG,"checkDeviceAntiAddiction user is adult");
            return;
        }
        // The automatic window opens only for an unverified device, only when the game option
        // enables it, and only once. If the window ends with a verified adult, the flow stops
        // there; any other result goes on to the time query.
        if (!isRealNameValid && GameOptionConfig.GameOption.AntiAddiction.Device.isShowRealNameWindowAuto() && !realNameWindowShown) {
            LogUtils.log(LOG_TAG,"checkDeviceAntiAddiction show real name auto");
            realNameWindowShown = true;
            RealNameFragment.show(RealNameFragment.TYPE_DEVICE_REAL_NAME_AFTER_INIT, new LGRealNameCallback() {
                @Override
                public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                    LogUtils.log(LOG_TAG,"checkDeviceAntiAddiction show real name auto success isRealNameValid = " + isRealNameValid + " , isAdult = " + isAdult);
                    if (isRealNameValid && isAdult) {

                    } else {
                        updateAntiAddictionTime();
                    }
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                    updateAntiAddictionTime();
                }
            });
            return;
        }
        updateAntiAddictionTime();
    }


    private void updateAntiAddictionTime() {
        LogUtils.log(LOG_TAG,"updateAntiAddictionTime start");
        // The request is marked with type DEVICE and this game's app id, so the server returns
        // device-level limits.
        ACoreRequestPost request = (ACoreRequestPost) CoreNetClient.post(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .param("type", "DEVICE")
                .param("app_id", AppIdManager.lgAppID());
        request.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {

            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                AntiAddictionInfo info = new AntiAddictionInfo();
                // The server timestamp and the device id go into the info, so Device.todayKey() is
                // built from the server's date and this device's id.
                info.parse(response.data, response.serverTimestampS, AppLogManager.getInstance().getDid());

                AntiAddictionConfig.Device.update(info);
                LogUtils.log(LOG_TAG,"updateAntiAddictionTime success remainingTime = " + info.remainingTime);

                checkMinorLimit();
            }

            @Override
            public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                LogUtils.log(LOG_TAG,"updateAntiAddictionTime error code = " + response.code() + " msg = " + response.message());

                // On a network error the cached remaining time and minor-limit flag are kept. The
                // server time is replaced with the device clock and the id with the device id, so
                // the day key still has values.
                AntiAddictionInfo info = AntiAddictionConfig.Device.info();
                info.serverTime = System.currentTimeMillis() / 1000;
                info.id = AppLogManager.getInstance().getDid();

                AntiAddictionConfig.Device.update(info);

                checkMinorLimit();
            }

        });

    }

    private void checkMinorLimit() {
        LogUtils.log(LOG_TAG,"checkAntiAddictionTime");

        // A minor-limit flag blocks at once and the remaining time is never checked.
        boolean isMinorLimit = AntiAddictionConfig.Device.info().isInMinorLimit;
        if (isMinorLimit) {
            LogUtils.log(LOG_TAG,"isInMinorLimit = true, show AntiAddictionFragment");
            AntiAddictionFragment.show();

        } else {
            checkRemainingTime();
        }
    }

    private void checkRemainingTime() {
        if (RealNameConfig.Device.isRealNameValid()) {
            if (RealNameConfig.Device.isAdult()) {
                return;
            }

            // Remaining minutes are converted to seconds. For example, 30 stored minutes give 1800
            // seconds for startAntiAddiction, while 0 (also the result when today's flag is set)
            // blocks at once.
            int remainingSeconds = AntiAddictionConfig.Device.remainTime() * 60;
            if (remainingSeconds == 0) {
                showAntiAddictionFragment();
            } else {
                startAntiAddiction(remainingSeconds);
            }
        } else {
            // For an unverified device with no time left, the first pass offers the teenager
            // real-name window instead of blocking. If the window was already shown, the device is
            // blocked directly.
            int remainingSeconds = AntiAddictionConfig.Device.remainTime() * 60;
            if (remainingSeconds == 0) {
                if (realNameWindowShown) {
                    showAntiAddictionFragment();
                } else {
                    realNameWindowShown = true;
                    RealNameFragment.show(RealNameFragment.TYPE_TEENAGER_ANTI_ADDI, new LGRealNameCallback() {
                        @Override
                        public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                            // realNameWindowShown is already true here, so this second pass either
                            // blocks or starts the countdown and cannot open the window again.
                            checkRemainingTime();
                        }

                        @Override
                        public void onFail(int errNo, String errMsg) {
                            // Failing or leaving real-name entry with no time left ends in the
                            // block screen.
                            showAntiAddictionFragment();
                        }
                    });
                }
            } else {
                startAntiAddiction(remainingSeconds);
            }

        }
    }

    private void showAntiAddictionFragment() {
        AntiAddictionFragment.show();
    }
}
