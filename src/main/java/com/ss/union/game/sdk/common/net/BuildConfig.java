package com.ss.union.game.sdk.common.net;

/**
 * Build switches of the network module: request logging is on in debug builds only.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
