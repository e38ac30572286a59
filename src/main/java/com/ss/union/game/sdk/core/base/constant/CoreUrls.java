/*
 * Computes each endpoint string once, when its nested class is first initialized, by passing a
 * path to LGUris.path. The result of that call is kept for the life of the process.
 */
package com.ss.union.game.sdk.core.base.constant;

/**
 * The SDK server's endpoints, on the host of the current environment.
 */
public class CoreUrls {

    /**
     * Each nested class initializes on its own, so a group's strings are built on the first use of
     * that group.
     */
    public static class Init {
        public static final String URL_INIT_UPDATE_APP_ID = LGUris.path("/game_sdk/light_game/app_id");
        public static final String URL_GAME_OPTION = LGUris.path("/game_sdk/light_game/game_option");
    }

    public static class Privacy {
        public static final String URL_PRIVACY_POLICY_CONFIG = LGUris.path("/game_sdk/light_game/privacy_policy");
    }

    public static class RealName {
        public static final String URL_GET_ANTI_ADDICTION_INFO = LGUris.path("/game_sdk/light_game/anti_addiction");
        public static final String URL_ACCOUNT_REAL_NAME = LGUris.path("/game_sdk/light_game/real_name/account");
        public static final String URL_DEVICE_REAL_NAME = LGUris.path("/game_sdk/light_game/real_name/device");
        public static final String URL_DEVICE_REAL_NAME_INFO = LGUris.path("/game_sdk/light_game/real_name/device_info");
    }
}
