/*
 * Keeps anti-addiction state for two groups, account and device, in one shared preference file,
 * with each group under its own keys. info() and update() move an AntiAddictionInfo into and out
 * of those keys. serverTime() falls back to the device clock in seconds when no positive server
 * time is stored. A per-day flag, keyed by the stored id plus the formatted server date, marks a
 * group as blocked for that day: triggerAnti() sets it and remainTime() reports zero while it is
 * set. Because both groups share the file, triggering either one wipes the whole file and rewrites
 * both groups' state.
 */
package com.ss.union.game.sdk.core.antiAddiction.config;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;

public class AntiAddictionConfig {
    /**
     * Every read and write in this class goes through this lookup, so both groups share the same
     * file.
     */
    private static SPUtils getSpUtils() {
        return SPUtils.getInstance("lg_game_anti_addiction");
    }

    /**
     * clear(true) drops every key in the shared file, older day flags included. Both groups' info
     * is read before and written back after it, so the id and server time used in the day keys
     * survive the wipe, and so does each group's flag for today.
     */
    private static void clearOldDayFlags() {
        AntiAddictionInfo account = Account.info();
        AntiAddictionInfo device = Device.info();
        boolean accountTriggered = Account.isTriggeredToday();
        boolean deviceTriggered = Device.isTriggeredToday();
        getSpUtils().clear(true);
        // The two updates must come before the flag writes below, because todayKey() reads the
        // stored id and server time. Written straight after the clear, the flags would be keyed
        // with an empty id and the device clock.
        Account.update(account);
        Device.update(device);
        if (accountTriggered) {
            getSpUtils().put(Account.todayKey(), true);
        }
        if (deviceTriggered) {
            getSpUtils().put(Device.todayKey(), true);
        }
    }

    public static class Account {
        /**
         * Account and Device use different key strings, so the two groups never overwrite each
         * other in the shared file.
         */
        private static final String ID_KEY = "sp_key_anti_addiction_account_id";
        private static final String REMAIN_TIME_KEY = "sp_key_anti_addiction_account_remain_time";
        private static final String IS_HOLIDAY_KEY = "sp_key_anti_addiction_account_is_holiday";
        private static final String IS_IN_MINOR_LIMIT_KEY = "sp_key_anti_addiction_account_is_in_minor_limit";
        private static final String SERVER_TIME_KEY = "sp_key_anti_addiction_account_server_time";

        /**
         * A key that is missing leaves that field at the value a new AntiAddictionInfo starts
         * with, so a first run returns the constructor defaults.
         */
        public static AntiAddictionInfo info() {
            AntiAddictionInfo info = new AntiAddictionInfo();

            SPUtils spUtils = getSpUtils();
            info.id = spUtils.getString(ID_KEY, info.id);
            info.remainingTime = spUtils.getInt(REMAIN_TIME_KEY, info.remainingTime);
            info.isHoliday = spUtils.getBoolean(IS_HOLIDAY_KEY, info.isHoliday);
            info.isInMinorLimit = spUtils.getBoolean(IS_IN_MINOR_LIMIT_KEY, info.isInMinorLimit);
            info.serverTime = spUtils.getLong(SERVER_TIME_KEY, info.serverTime);

            return info;
        }

        public static void update(AntiAddictionInfo info) {
            // A null info is ignored and the stored values stay as they were.
            if (info == null) {
                return;
            }
            SPUtils spUtils = getSpUtils();
            spUtils.put(ID_KEY, info.id);
            spUtils.put(REMAIN_TIME_KEY, info.remainingTime);
            spUtils.put(IS_HOLIDAY_KEY, info.isHoliday);
            spUtils.put(IS_IN_MINOR_LIMIT_KEY, info.isInMinorLimit);
            spUtils.put(SERVER_TIME_KEY, info.serverTime);
        }

        public static long serverTime() {
            // The -1 default marks an absent value. A stored 0 or a negative value is treated the
            // same way and replaced by the current device time in seconds.
            long serverTime = getSpUtils().getLong(SERVER_TIME_KEY, -1);
            if (serverTime <= 0) {
                return System.currentTimeMillis() / 1000;
            }
            return serverTime;
        }

        private static String todayKey() {
            // The server time is in seconds and is multiplied by 1000 for DateUtils.format. For an
            // id "abc" the key is "abc_" followed by the formatted date, so once the stored time
            // moves to another day the key changes and the old flag no longer counts.
            return AntiAddictionConfig.getSpUtils().getString(ID_KEY, "")
                    + "_" + DateUtils.format(serverTime()* 1000);
        }

        private static boolean isTriggeredToday() {
            // An unset key reads as false, so a group that was never triggered is not blocked.
            return AntiAddictionConfig.getSpUtils().getBoolean(todayKey(), false);
        }

        public static boolean isHoliday() {
            return getSpUtils().getBoolean(IS_HOLIDAY_KEY, false);
        }

        public static int remainTime() {
            // A missing value reads as -1 and the result is clamped to 0. For example, a stored 15
            // with no flag gives 15, a missing value gives 0, and any value gives 0 once today's
            // flag is set. The device strategy multiplies this by 60 to get seconds.
            int remainTime = getSpUtils().getInt(REMAIN_TIME_KEY, -1);
            if(isTriggeredToday()){
                LogUtils.log("hasTriggerAnti remainTime set 0");
                remainTime = 0;
            }
            return remainTime < 0 ? 0 : remainTime;
        }

        /**
         * Older day flags are dropped first; the flag for today is then set for this group.
         */
        public static void triggerAnti() {
            clearOldDayFlags();
            getSpUtils().put(todayKey(), true);
        }

    }

    /**
     * Mirrors Account with its own keys; the device strategy stores the AppLog device id as this
     * group's id.
     */
    public static class Device {
        private static final String ID_KEY = "sp_key_anti_addiction_device_id";
        private static final String REMAIN_TIME_KEY = "sp_key_anti_addiction_device_remain_time";
        private static final String IS_HOLIDAY_KEY = "sp_key_anti_addiction_device_is_holiday";
        private static final String IS_IN_MINOR_LIMIT_KEY = "sp_key_anti_addiction_device_is_in_minor_limit";
        private static final String SERVER_TIME_KEY = "sp_key_anti_addiction_device_server_time";

        public static AntiAddictionInfo info() {
            AntiAddictionInfo info = new AntiAddictionInfo();

            SPUtils spUtils = getSpUtils();
            info.id = spUtils.getString(ID_KEY, info.id);
            info.remainingTime = spUtils.getInt(REMAIN_TIME_KEY, info.remainingTime);
            info.isHoliday = spUtils.getBoolean(IS_HOLIDAY_KEY, info.isHoliday);
            info.isInMinorLimit = spUtils.getBoolean(IS_IN_MINOR_LIMIT_KEY, info.isInMinorLimit);
            info.serverTime = spUtils.getLong(SERVER_TIME_KEY, info.serverTime);

            return info;
        }

        public static void update(AntiAddictionInfo info) {
            if (info == null) {
                return;
            }
            SPUtils spUtils = getSpUtils();
            spUtils.put(ID_KEY, info.id);
            spUtils.put(REMAIN_TIME_KEY, info.remainingTime);
            spUtils.put(IS_HOLIDAY_KEY, info.isHoliday);
            spUtils.put(IS_IN_MINOR_LIMIT_KEY, info.isInMinorLimit);
            spUtils.put(SERVER_TIME_KEY, info.serverTime);
        }

        public static long serverTime() {
            long serverTime = getSpUtils().getLong(SERVER_TIME_KEY, -1);
            if (serverTime <= 0) {
                return System.currentTimeMillis() / 1000;
            }
            return serverTime;
        }

        /**
         * The key that triggerAnti() writes and isTriggeredToday() reads for the daily block.
         */
        private static String todayKey() {
            return AntiAddictionConfig.getSpUtils().getString(ID_KEY, "")
                    + "_" + DateUtils.format(serverTime()* 1000);
        }

        private static boolean isTriggeredToday() {
            return AntiAddictionConfig.getSpUtils().getBoolean(todayKey(), false);
        }

        public static boolean isHoliday() {
            return getSpUtils().getBoolean(IS_HOLIDAY_KEY, false);
        }

        public static int remainTime() {
            // Same clamping and daily override as the account version, read from the device keys.
            int remainTime = getSpUtils().getInt(REMAIN_TIME_KEY, -1);
            if(isTriggeredToday()){
                LogUtils.log("hasTriggerAnti remainTime set 0");
                remainTime = 0;
            }
            return remainTime < 0 ? 0 : remainTime;
        }

        /**
         * Older day flags are dropped first; the flag for today is then set for this group.
         */
        public static void triggerAnti() {
            clearOldDayFlags();
            getSpUtils().put(todayKey(), true);
        }

    }
}
