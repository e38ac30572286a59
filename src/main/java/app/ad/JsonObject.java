package app.ad;

import java.util.LinkedHashMap;

/**
 * A JSON object keeping its keys in insertion order; toString gives its JSON text.
 */
public class JsonObject extends LinkedHashMap<String, Object> {

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public JsonObject getObject(String key) {
        // Null when the key is absent. Throws ClassCastException when the value is not a
        // JsonObject.
        return (JsonObject) get(key);
    }

    @Override
    public String toString() {
        // Written with the global config.
        SerialState state = new SerialState(SerialConfig.global);
        state.write(this, null, null);
        return state.out.toString();
    }
}
