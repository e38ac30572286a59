package com.bytedance.sdk.adtnc.log;

public class Logger {

    /**
     * Each overload pads its missing arguments with empty strings and forwards to the next, so
     * every call ends in the one with four values.
     */
    public static void logCall(String tag, String method, Object v) {
        logCall(tag, method, v, "");
    }


    public static void logCall(String tag, String method, Object v, Object v1) {
        logCall(tag, method, v, v1, "");
    }


    public static void logCall(String tag, String method, Object v, Object v1, Object v2) {
        logCall(tag, method, v, v1, v2, "");
    }


    public static void logCall(String tag, String method, Object v, Object v1, Object v2, Object v3) {
        // Nothing is built while LogConfig.enabled is false, so the argument objects' toString is
        // never called then.
        if (LogConfig.enabled) {
            // The message is assembled but not written anywhere
            StringBuilder sb = new StringBuilder();
            sb.append(tag);
            sb.append("# ");
            sb.append(method);
            sb.append("(), ");
            sb.append(v);
            sb.append(" ");
            sb.append(v1);
            sb.append(" ");
            sb.append(v2);
            sb.append(" ");
            sb.append(v3);
        }
    }


    public static void logThrowable(String tag, String method, Object v, Throwable th) {
        // The Throwable argument is not added to the message; only tag, method and v are appended.
        if (LogConfig.enabled) {
            // The message is assembled but not written anywhere
            StringBuilder sb = new StringBuilder();
            sb.append(tag);
            sb.append(" ");
            sb.append(method);
            sb.append(" ");
            sb.append(v);
        }
    }
}
