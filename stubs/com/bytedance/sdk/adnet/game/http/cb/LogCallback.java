/*
 * Stand-in for the network library's log switch: whether and where request lines are logged.
 */
package com.bytedance.sdk.adnet.game.http.cb;

public interface LogCallback {
    /** True when the line was taken care of and the library should not log it. */
    boolean interceptorLog(String line);

    boolean isOpen();

    boolean isPrintHeader();

    String logTag();
}
