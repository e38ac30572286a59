package app.ad;

/**
 * Constants used for intent actions, extra keys and content provider calls.
 */
public class MmyAdConstants {
	/**
	 * Action suffix for the banner receiver.
	 */
	public static final String BANNER_RECEIVER_ACTION = ".momoyu.intent.ad.banner.receiver";

	/**
	 * Action suffix for the banner callback receiver.
	 */
	public static final String BANNER_CALLBACK_RECEIVER_ACTION = ".momoyu.intent.ad.banner.callBackReceiver";

	/**
	 * Activity class used for ads.
	 */
	public static final String AD_ACTIVITY_CLASS = "momoyu.intent.ad.MmyAdActivity";


	/**
	 * Activity class used for splash ads.
	 */
	public static final String SPLASH_AD_ACTIVITY_CLASS = "momoyu.intent.ad.MmySplashAdActivity";

	/**
	 * Key for the game binder.
	 */
	public static final String GAME_BINDER_KEY = "GameBinder";

	/**
	 * Key for the game ad info.
	 */
	public static final String GAME_AD_INFO_KEY = "GameAdInfo";

	/**
	 * Key for the package name.
	 */
	public static final String PKG_NAME_KEY = "PkgName";
	/**
	 * Key for the game version code.
	 */
	public static final String GAME_VERSION_CODE_KEY = "gameVersionCode";
	/**
	 * Key for the SDK version code.
	 */
	public static final String SDK_VERSION_CODE_KEY = "sdkVersionCode";
	/**
	 * Key for the reward type.
	 */
	public static final String REWARD_TYPE_KEY = "RewardType";
	/**
	 * Key for the reward name.
	 */
	public static final String REWARD_NAME_KEY = "RewardName";
	/**
	 * Key for the reward amount.
	 */
	public static final String REWARD_AMOUNT_KEY = "RewardAmount";
	/**
	 * Key for the ad type.
	 */
	public static final String AD_TYPE_KEY = "AdType";
	/**
	 * Key for the ad tip text.
	 */
	public static final String AD_TIP_KEY = "AdTip";

	/**
	 * Key for the app's package name.
	 */
	public static final String MMY_APP_PACKAGE_NAME = "mmy_app_packagename";
	/**
	 * Key for the app's version code.
	 */
	public static final String MMY_APP_VERSION_CODE = "mmy_app_versioncode";
	/**
	 * Key for the app's version name.
	 */
	public static final String MMY_APP_VERSION_NAME = "mmy_app_versionname";

	/**
	 * Name of the game ad buyout content provider.
	 */
	public static final String BUY_OUT_GAME_AD_PROVIDER = "MmyBuyOutGameAdProvider";
	/**
	 * Content provider method to request ad configuration information.
	 */
	public static final String REQUEST_AD_CFG_INFO_METHOD = "requestADCfgInfo";
	/**
	 * Content provider method to request application information.
	 */
	public static final String REQUEST_APP_INFO_METHOD = "requestAPPInfo";
	/**
	 * Content provider method to preload an ad.
	 */
	public static final String PRELOAD_AD_METHOD = "preloadAd";

	/**
	 * Timeout constant for 60 seconds (in milliseconds).
	 */
	public static final long TIMEOUT_60S = 60000L;
	/**
	 * Timeout constant for 20 seconds (in milliseconds).
	 */
	public static final long TIMEOUT_20S = 20000L;
	/**
	 * Timeout constant for 180 seconds (in milliseconds).
	 */
	public static final long TIMEOUT_180S = 180000L;
	/**
	 * Timeout constant for 120 seconds (in milliseconds).
	 */
	public static final long TIMEOUT_120S = 120000L;
}
