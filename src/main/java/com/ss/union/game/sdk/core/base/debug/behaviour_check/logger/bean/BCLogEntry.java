/*
 * Log entries for the behaviour check, each holding its module, level, message, optional BCError
 * and creation time. Plain text entries come from normal and guide. The warning and error
 * factories take the module from the BCError and return null when that error is null, which covers
 * getInstance returning null while the env check is off. toJson and toJsonArray serialize entries,
 * with the error nested through BCError.toJson.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.logger.bean;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志条目实体
 */
public class BCLogEntry {

    public enum LogLevel {

        /**
         * 日志，普通信息
         */
        NORMAL,

        /**
         * 日志，提示信息
         */
        GUIDE,

        /**
         * 日志，提示运行异常
         */
        ERROR,

        /**
         * 日志，提示警告
         */
        WARNING
    }

    /**
     * Derived in the constructor: module name plus msg for text entries, and module name plus code
     * plus resolved detail for error entries, so repeated identical messages get the same id.
     */
    public final String id;

    public final BCModuleEnum module;

    public final LogLevel level;

    public final String msg;

    public final BCError err;

    /**
     * Milliseconds from System.currentTimeMillis, taken when the entry is constructed.
     */
    public final long timestamp;

    private BCLogEntry(@NonNull BCModuleEnum module, @NonNull LogLevel level, String msg, BCError err) {
        this.module = module;
        this.level = level;
        this.msg = msg;
        this.err = err;
        this.timestamp = System.currentTimeMillis();
        if (err == null) {
            this.id = module.moduleName + msg;
        } else {
            this.id = module.moduleName + err.code + err.detail;
        }
    }

    public static BCLogEntry normal(@NonNull BCModuleEnum module, @NonNull String msg) {
        return new BCLogEntry(module, LogLevel.NORMAL, msg, null);
    }

    public static BCLogEntry guide(@NonNull BCModuleEnum module, String msg) {
        return new BCLogEntry(module, LogLevel.GUIDE, msg, null);
    }

    public static BCLogEntry warning(BCError err) {
        if (err == null) {
            return null;
        }
        // Error-based entries carry an empty msg; their text lives in err.
        return new BCLogEntry(err.module, LogLevel.WARNING, "", err);
    }

    public static BCLogEntry error(BCError err) {
        if (err == null) {
            return null;
        }
        return new BCLogEntry(err.module, LogLevel.ERROR, "", err);
    }


    @NonNull
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("module", module.moduleName);
            json.put("level", level);
            json.put("msg", msg);
            if (err != null) {
                json.put("err", err.toJson());
            }
            json.put("timestamp", timestamp);
        } catch (Throwable e) {
        }
        return json;
    }

    @NonNull
    public static JSONArray toJsonArray(@NonNull List<BCLogEntry> list) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Any exception stops the loop, so the array then holds only the entries converted
            // before it.
            for (BCLogEntry item : list) {
                jsonArray.put(item.toJson());
            }
        } catch (Throwable e) {
        }
        return jsonArray;
    }
}
