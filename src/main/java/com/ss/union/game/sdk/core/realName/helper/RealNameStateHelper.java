package com.ss.union.game.sdk.core.realName.helper;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * The player's age state as last verified, for the SDK's modules: null while unverified.
 */
public class RealNameStateHelper {
    /**
     * volatile, so a change on one thread is seen on others; null means unverified.
     */
    public static volatile Boolean adult;

    public static void updateAdultState(boolean isAdult) {
        adult = isAdult;
    }

    public static void onUserUpdated(User user) {
        // An unverified user resets the state to null; user must not be null.
        adult = user.is_identify_validated ? Boolean.valueOf(user.is_adult) : null;
    }
}
