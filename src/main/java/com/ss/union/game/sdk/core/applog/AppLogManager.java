/*
 * Keeps a single analytics device id in SPUtils. A getDid call that finds nothing stored makes a
 * random UUID and saves it, and later calls return the saved value.
 */
package com.ss.union.game.sdk.core.applog;

import com.ss.union.game.sdk.common.util.SPUtils;

import java.util.UUID;

/**
 * The analytics device id: made once and kept.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();
    private static final String KEY_DID = "key_applog_did";

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that two first calls can't each make and store a different UUID.
     */
    public synchronized String getDid() {
        String did = SPUtils.getInstance().getString(KEY_DID, "");
        if (did.isEmpty()) {
            did = UUID.randomUUID().toString();
            SPUtils.getInstance().put(KEY_DID, did);
        }
        return did;
    }
}
