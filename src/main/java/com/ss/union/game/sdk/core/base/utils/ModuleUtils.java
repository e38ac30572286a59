/*
 * Detects optional SDK modules at run time by whether a known class of each can be loaded. Each
 * check reports true or false by that outcome.
 */
package com.ss.union.game.sdk.core.base.utils;

/**
 * Which optional SDK modules the app carries.
 */
public class ModuleUtils {

    /**
     * Class.forName also initializes the class when it is found; a loading failure other than
     * ClassNotFoundException propagates to the caller.
     */
    private static boolean has(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean hasAdModule() {
        return has("com.ss.union.game.sdk.vgame.ad.VGameAd");
    }

    public static boolean hasPayModule() {
        return has("com.ss.union.game.sdk.v.pay.VGamePay");
    }

    public static boolean hasBuyoutModule() {
        return has("com.ss.union.game.sdk.v.buyout.VGameBuyout");
    }

    public static boolean hasAccountModule() {
        return has("com.ss.union.game.sdk.v.account.VGameAccount");
    }
}
