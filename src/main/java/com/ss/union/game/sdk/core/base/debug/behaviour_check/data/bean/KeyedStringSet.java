/*
 * Holds one string key with a duplicate-free, insertion-ordered set of string values, and turns it
 * into a JSON object that maps the key to an array of those values. A static helper turns a list
 * of these into a JSON array. Equality and hash code depend on the key alone, so two instances
 * with the same key but different values count as equal in sets or contains checks.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.data.bean;

import androidx.annotation.Nullable;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * key:String类型
 * value:Set<String>类型
 */

public class KeyedStringSet {
    public String key;
    /**
     * LinkedHashSet keeps first-insertion order, which first() relies on; adding a value already
     * present changes nothing.
     */
    private Set<String> values = new LinkedHashSet<>();

    public KeyedStringSet(String key) {
        this.key = key;
    }

    public void add(String value) {
        this.values.add(value);
    }

    /**
     * Any failure while building the array or putting it is printed and swallowed, so the returned
     * object may lack the entry.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray(values);
            json.put(key, array);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only the key is compared; with a null key an instance equals nothing but itself.
        if (this == obj) return true;
        if (obj instanceof KeyedStringSet) {
            if (this.key != null) {
                return this.key.equals(((KeyedStringSet) obj).key);
            }
        }
        return false;
    }

    /**
     * Returns the earliest-added value, or an empty string when no value was added.
     */
    public String first(){
        if (values.size() == 0){
            return "";
        }
        return values.iterator().next();
    }

    public static JSONArray toJsonArray(List<KeyedStringSet> stringSetList){
        JSONArray jsonArray = new JSONArray();
        try {
            // The first failure ends the loop, leaving the entries put so far.
            for (KeyedStringSet keyedSet : stringSetList) {
                jsonArray.put(keyedSet.toJson());
            }
        } catch (Throwable t) {
        }
        return jsonArray;
    }

    @Override
    public int hashCode() {
        // Matches equals by using only the key; for key "a" this gives 527 + 97 = 624.
        return 17 * 31 + key.hashCode();
    }
}
