/*
 * Hands out the log manager singleton and runs RegularConfig.init once before the first one is
 * returned.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.LogManagerImpl;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.in.IBCLogManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.rule.RegularConfig;

/**
 * The behaviour check's entry; its error rules are loaded on first use.
 */
public class LGBehaviourCheck {
    private static boolean rulesLoaded;

    /**
     * synchronized, and the flag is set before init, so concurrent first calls load the rules
     * once; if init throws, the flag stays set and the rules are not loaded again.
     */
    public static synchronized IBCLogManager behaviour() {
        if (!rulesLoaded) {
            rulesLoaded = true;
            RegularConfig.init();
        }
        return LogManagerImpl.getInstance();
    }
}
