/*
 * Stand-in for the traffic-control SDK's log switch.
 */
package com.bytedance.sdk.adtnc.log;

public class LogConfig {
    public static boolean enabled;
}
