/*
 * Keeps the three protocol page addresses in the "lg_privacy_policy" preferences. The save methods
 * store the addresses the server sends. The readers return the stored value or, when none is
 * stored, a default path under LGUris.onlineHost(). The user and privacy urls feed the consent
 * dialog's links, and the identity page is opened in BrowserFragment.
 */
package com.ss.union.game.sdk.core.privacy;

import android.app.Fragment;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.browser.BrowserFragment;

/**
 * The user, privacy and identity protocol pages, as the SDK server names them.
 */
public class LGPrivacyPolicyManager {
    private static final String SP_NAME = "lg_privacy_policy";
    private static final String KEY_USER = "key_user_protocol_url";
    private static final String KEY_PRIVACY = "key_privacy_protocol_url";
    private static final String KEY_IDENTIFY = "key_identify_protocol_url";

    public static void saveServerUserProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_USER, url);
    }

    public static void saveServerPrivacyProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_PRIVACY, url);
    }

    public static void saveServerIdentifyProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_IDENTIFY, url);
    }

    public static String userProtocolUrl() {
        // Until a url is saved, the default follows whatever onlineHost() returns at the time of
        // each call.
        return SPUtils.getInstance(SP_NAME).getString(KEY_USER, LGUris.onlineHost() + "/protocol/user.html");
    }

    public static String privacyProtocolUrl() {
        return SPUtils.getInstance(SP_NAME).getString(KEY_PRIVACY, LGUris.onlineHost() + "/protocol/privacy.html");
    }

    /**
     * Opens the identity protocol over the screen that links to it.
     */
    public static void openIdentifyProtocol(Fragment from) {
        BrowserFragment.show(SPUtils.getInstance(SP_NAME).getString(KEY_IDENTIFY, LGUris.onlineHost() + "/protocol/identify.html"));
    }
}
