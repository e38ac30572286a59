package com.ss.union.game.sdk.core.base.account.uid;

/**
 * Called with the result of a uid request. Null stands for no uid.
 */
public interface UidCallback {
    /** The platform uid, or null when none could be had. */
    void onResult(Long uid);
}
