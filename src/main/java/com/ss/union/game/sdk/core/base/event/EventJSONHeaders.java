/*
 * Keeps a map of common event fields under the instance lock. update sets a key, or removes it
 * when the value is null or empty, and fields gives PageStater a copy.
 */
package com.ss.union.game.sdk.core.base.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields added to every event PageStater sends; an empty value takes the field out.
 */
public class EventJSONHeaders {
    private static final EventJSONHeaders INSTANCE = new EventJSONHeaders();
    private final Map<String, String> fields = new HashMap<String, String>();

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    public synchronized void update(String key, String value) {
        if (value == null || value.isEmpty()) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    synchronized Map<String, String> fields() {
        // A copy, so PageStater can iterate it without holding the lock while another thread calls
        // update.
        return new HashMap<String, String>(fields);
    }
}
