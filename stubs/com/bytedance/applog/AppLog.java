/*
 * Stand-in for the maker's analytics SDK (AppLog), whose collection servers can't be reached from
 * here: events are logged and kept in memory, in order, with the common headers in force when
 * each was sent.
 */
package com.bytedance.applog;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AppLog {
    private static final Map<String, Object> headers = new ConcurrentHashMap<String, Object>();

    /** The events sent so far. */
    public static final List<Event> events = new CopyOnWriteArrayList<Event>();

    public static class Event {
        public final String name;
        public final JSONObject params;
        public final Map<String, Object> headers;

        Event(String name, JSONObject params, Map<String, Object> headers) {
            this.name = name;
            this.params = params;
            this.headers = headers;
        }
    }

    public static void onEventV3(String name, JSONObject params) {
        events.add(new Event(name, params, new HashMap<String, Object>(headers)));
        Log.i("AppLog", name + " " + params + " " + headers);
    }

    public static void setHeaderInfo(String key, Object value) {
        headers.put(key, value);
    }

    public static void removeHeaderInfo(String key) {
        headers.remove(key);
    }
}
