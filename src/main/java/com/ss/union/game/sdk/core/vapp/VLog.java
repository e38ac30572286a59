/*
 * Writes SDK log lines under the VCenter tag. The nested Pay, Account and UniversalCmd helpers put
 * their own sub-module name before the message. Both the d and the e overloads pass through the
 * same LogUtils.log call.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class VLog {
    private static final String TAG = "VCenter";

	/**
	 *
	 * @param log 调试级别的日志内容
	 */
	public static void d(String log) {
		LogUtils.log(TAG,log);
	}

	/**
	 *
	 * @param log 错误级别的日志内容
	 */
	public static void e(String log) {
		LogUtils.log(TAG,log);
	}

	/**
	 *
	 * @param subModule 子模块
	 * @param log 调试级别的日志内容
	 */
	public static void d(String subModule, String log) {
		// Example: d("V_PAY", "ok") logs "V_PAY:ok" under the tag VCenter.
		LogUtils.log(TAG, subModule + ":" + log);
	}

	/**
	 *
	 * @param subModule 子模块
	 * @param log 错误级别的日志内容
	 */
	public static void e(String subModule, String log) {
		LogUtils.log(TAG, subModule + ":" + log);
	}

	/**
	 * Each nested class forwards to the two-argument VLog methods, using its own TAG as the
	 * sub-module.
	 */
	public static class Pay {
		private static final String TAG = "V_PAY";

		public static void d(String log) {
			VLog.d(TAG,log);
		}

		public static void e(String log) {
			VLog.e(TAG,log);
		}

	}

	public static class Account {
		private static final String TAG = "V_Account";

		public static void d(String log) {
			VLog.d(TAG,log);
		}

		public static void e(String log) {
			VLog.e(TAG,log);
		}

	}

	public static class UniversalCmd {
		private static final String TAG = "V_UniversalCmd";

		public static void d(String log) {
			VLog.d(TAG,log);
		}

		public static void e(String log) {
			VLog.e(TAG,log);
		}

	}
}
