package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.in;

import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCLogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCModuleEnum;

import java.util.List;

/**
 * The behaviour check's log: what the SDK did and what the game did wrong.
 */
public interface IBCLogManager {
    void addLog(BCLogEntry log);

    void addLogListener(LogListener listener);

    void removeLogListener(LogListener listener);

    void clearAllLogs();

    /**
     * Removes only the entry itself. Unlike ignoreLog, later warnings with this id are still
     * added.
     */
    void deleteLog(String id);

    /** Removes the entry and drops warnings with its id from now on. */
    void ignoreLog(String id);

    void normal(BCModuleEnum module, String message);

    void guide(BCModuleEnum module, String message);

    void warning(BCError error);

    void error(BCError error);

    void changeLog();

    List<BCLogEntry> getLogs();

    List<BCLogEntry> getErrorLogs();
}
