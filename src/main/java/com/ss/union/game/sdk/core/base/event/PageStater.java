/*
 * Builds a JSONObject for each event and hands it to AppLog.onEventV3. The common fields from
 * EventJSONHeaders go in first and the event's own values after them, so an event value overrides
 * a common field with the same key. V1 maps the older label form onto the same send path.
 */
package com.ss.union.game.sdk.core.base.event;

import com.bytedance.applog.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's analytics events with the common fields of EventJSONHeaders.
 */
public class PageStater {

    public static void onEvent(String event, Map<String, String> params) {
        Map<String, Object> values = new HashMap<String, Object>();
        if (params != null) {
            values.putAll(params);
        }
        send(event, values);
    }

    private static void send(String event, Map<String, Object> values) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> field : EventJSONHeaders.getInstance().fields().entrySet()) {
                json.put(field.getKey(), field.getValue());
            }
            // Put after the headers so an event value replaces a header of the same key. A null
            // value removes the key, and a JSONException stops the loop so the remaining values
            // are skipped.
            for (Map.Entry<String, Object> value : values.entrySet()) {
                json.put(value.getKey(), value.getValue());
            }
        } catch (JSONException e) {
            // a key is null: the event goes with what was set
        }
        AppLog.onEventV3(event, json);
    }

    /**
     * The older event form: a label with an optional value and extras.
     */
    public static class V1 {

        public static void onEvent(String event, String label) {
            // With zeros and nulls, only label is added besides the common fields.
            onEvent(event, label, null, 0, 0, null, null);
        }

        /**
         * Sends a single key and value, with no label field.
         */
        public static void onEvent(String event, String key, String value) {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put(key, value);
            send(event, values);
        }

        public static void onEvent(String event, String label, String value, long extValue, long timestamp,
                                   String extJson, Map<String, Object> extra) {
            Map<String, Object> values = new HashMap<String, Object>();
            if (extra != null) {
                values.putAll(extra);
            }
            // label goes in after extra, so a label key in extra is overwritten. value, ext_value,
            // event_time and ext_json also overwrite extras, but only when set: extValue 0, for
            // example, sends no ext_value, and an empty extJson sends no ext_json.
            values.put("label", label);
            if (value != null) {
                values.put("value", value);
            }
            if (extValue != 0) {
                values.put("ext_value", extValue);
            }
            if (timestamp != 0) {
                values.put("event_time", timestamp);
            }
            if (extJson != null && !extJson.isEmpty()) {
                values.put("ext_json", extJson);
            }
            send(event, values);
        }
    }
}
