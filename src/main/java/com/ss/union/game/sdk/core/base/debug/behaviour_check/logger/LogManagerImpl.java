/*
 * Keeps the behaviour check tool's log entries in one in-memory list as a lazily created
 * singleton, and tells every registered listener about additions, deletions, clears and in-place
 * changes. All additions go through addLog, which drops warnings whose id ignoreLog has flagged in
 * the "behaviour_check" preferences. The constructor and clearAllLogs both seed the list with the
 * same three init entries. The lists are plain ArrayLists with no locking.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCLogEntry;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean.BCModuleEnum;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.in.IBCLogManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.in.LogListener;
import com.ss.union.game.sdk.core.base.utils.ModuleUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LogManagerImpl implements IBCLogManager {
    /**
     * Oldest first; getLogs hands out this same list, so callers see later changes and can modify
     * it directly.
     */
    private List<BCLogEntry> logs = new ArrayList<>();
    private List<LogListener> listeners = new ArrayList<>();

    /**
     * The nested holder is initialised on the first getInstance call, and the JVM makes that
     * creation happen once.
     */
    private static class LogManagerHolder {
        private static final LogManagerImpl INSTANCE = new LogManagerImpl();
    }

    public static LogManagerImpl getInstance() {
        return LogManagerHolder.INSTANCE;
    }

    private LogManagerImpl() {
        addInitLogs();
    }

    /**
     * One guide entry, then a normal entry with the SDK version and one with the module summary,
     * all routed through addLog so current listeners hear of them.
     */
    private void addInitLogs() {
        guide(BCModuleEnum.INIT, "欢迎使用检测工具，点击【打开详情】发现更多功能。");
        normal(BCModuleEnum.INIT, String.format("当前SDK版本：%s", SDKVersion.LG_SDK_VERSION_CODE));
        normal(BCModuleEnum.INIT, buildComponentSummary());
    }

    /**
     * The core line is always present; each optional module adds a line only when ModuleUtils
     * reports it, and the last possible line, for accounts, has no trailing newline.
     */
    private String buildComponentSummary() {
        StringBuilder summary = new StringBuilder("您已接入以下组件：\n");
        summary.append(" ⊙ 核心组件\n");
        if (ModuleUtils.hasAdModule()) {
            summary.append(" ⊙ 广告组件\n");
        }
        if (ModuleUtils.hasPayModule()) {
            summary.append(" ⊙ 支付组件\n");
        }
        if (ModuleUtils.hasBuyoutModule()) {
            summary.append(" ⊙ 买断制组件\n");
        }
        if (ModuleUtils.hasAccountModule()) {
            summary.append(" ⊙ 账户组件");
        }
        return summary.toString();
    }

    @Override
    public void addLog(BCLogEntry log) {
        if (log == null) return;
        // Only WARNING entries are checked against the ignore flag; other levels with an ignored
        // id are still added.
        if (log.level == BCLogEntry.LogLevel.WARNING && SPUtils.getInstance("behaviour_check").getBoolean(log.id, false)) {
            return;
        }
        logs.add(log);
        // Listeners run synchronously on the caller's thread, in registration order.
        for (LogListener listener : listeners) listener.onLogAdded(log);
    }

    @Override
    public void addLogListener(LogListener listener) {
        // No duplicate check: a listener added twice is notified twice, and remove drops one
        // occurrence.
        listeners.add(listener);
    }

    @Override
    public void clearAllLogs() {
        logs.clear();
        for (LogListener listener : listeners) listener.onLogsCleared();
        // Seeding after the clear callback means listeners see onLogsCleared followed by three
        // onLogAdded calls.
        addInitLogs();
    }

    @Override
    public void deleteLog(String id) {

        // An empty id or empty list returns without notifying anyone.
        if (TextUtils.isEmpty(id) || logs == null || logs.size() <= 0) {
            return;
        }
        Iterator<BCLogEntry> entryIterator = logs.iterator();
        while (entryIterator.hasNext()) {
            BCLogEntry entry = entryIterator.next();
            if (id.equals(entry.id)) {
                entryIterator.remove();
                // Only the first entry with this id is removed.
                break;
            }
        }
        // Listeners are told of the deletion even when no entry matched.
        for (LogListener listener : listeners) listener.onLogDeleted(id);
    }

    @Override
    public void error(BCError error) {
        if (error == null) return;
        addLog(BCLogEntry.error(error));
    }

    @Override
    public void changeLog() {
        // No data changes here; it only signals that existing entries were altered in place.
        for (LogListener listener : listeners) listener.onLogChanged();
    }

    @Override
    public List<BCLogEntry> getLogs() {
        return logs;
    }

    @Override
    public void guide(BCModuleEnum module, String message) {
        addLog(BCLogEntry.guide(module, message));
    }

    @Override
    public void normal(BCModuleEnum module, String message) {
        addLog(BCLogEntry.normal(module, message));
    }

    @Override
    public void removeLogListener(LogListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void warning(BCError error) {
        if (error == null) return;
        addLog(BCLogEntry.warning(error));
    }

    @Override
    public List<BCLogEntry> getErrorLogs() {
        // Selection is by a non-null err rather than by level, so any entry carrying a BCError is
        // included.
        List<BCLogEntry> errorLogs = new ArrayList<>();
        for (BCLogEntry log : logs) {
            if (log.err != null) {
                errorLogs.add(log);
            }
        }
        return errorLogs;
    }

    @Override
    public void ignoreLog(String id){
        if (TextUtils.isEmpty(id) || logs == null || logs.size() <= 0) {
            return;
        }
        // The flag is saved before removal so addLog drops future warnings with this id; when the
        // list is empty the early return above means nothing is saved.
        SPUtils.getInstance("behaviour_check").put(id, true);
        Iterator<BCLogEntry> entryIterator = logs.iterator();
        while (entryIterator.hasNext()) {
            BCLogEntry entry = entryIterator.next();
            if (id.equals(entry.id)) {
                entryIterator.remove();
                break;
            }
        }
        for (LogListener listener : listeners) listener.onLogDeleted(id);
    }
}
