/*
 * Receives log changes: an entry added, all entries cleared, one deleted by id, or the log
 * changed.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.in;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCLogEntry;

public interface LogListener {
    void onLogAdded(BCLogEntry log);

    void onLogsCleared();

    void onLogDeleted(String id);

    void onLogChanged();
}
