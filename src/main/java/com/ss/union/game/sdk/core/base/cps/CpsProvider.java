/*
 * The settings a CPS source must supply: switches, an ad code id mapping and key replacement.
 */
package com.ss.union.game.sdk.core.base.cps;

/**
 * The app's distribution (CPS) settings.
 */
public interface CpsProvider {
    boolean isEnable();

    boolean isPushEnable();

    String getAdCpsCodeId(String codeId);

    String replace(String key);

    boolean isSimpleCpsChannel();
}
