package com.ss.union.game.sdk.core.antiAddiction.bean;

import org.json.JSONObject;

/**
 * Play-time state from the server: minutes left today, holiday, and whether the minor-time limit
 * applies now.
 */
public class AntiAddictionInfo {
    public String id = "";
    public int remainingTime;
    public boolean isHoliday;
    public boolean isInMinorLimit;
    /** Seconds. */
    public long serverTime;

    public void parse(JSONObject envelope, long serverTimestampS, String did) {
        // A missing envelope or "data" keeps the current values, and so does each missing key.
        JSONObject data = envelope == null ? null : envelope.optJSONObject("data");
        if (data != null) {
            remainingTime = data.optInt("remaining_time", remainingTime);
            isHoliday = data.optBoolean("is_holiday", isHoliday);
            isInMinorLimit = data.optBoolean("is_in_minor_limit", isInMinorLimit);
        }
        // Set even without "data". The time comes from the argument, not from the JSON.
        serverTime = serverTimestampS;
        id = did;
    }
}
