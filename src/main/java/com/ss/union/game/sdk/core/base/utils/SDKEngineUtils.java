package com.ss.union.game.sdk.core.base.utils;

/**
 * The game engine the SDK runs in.
 */
public class SDKEngineUtils {

    /**
     * True only when Unity's player class loads; loading it also runs its static initializer.
     */
    public static boolean isUnityEngine() {
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
