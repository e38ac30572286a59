/*
 * Holds a logged-in account and converts it to and from JSON. parseUser reads the same keys that
 * toJson writes, so a user saved with toJson reads back with the same values.
 */
package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged-in user, stored as its JSON.
 */
public class User {
    public String login_type;
    public String token;
    public String mobile;
    public String open_id;
    public String galaxy_open_id;
    public String nick_name;
    public boolean mIsLogin;
    public boolean is_adult;
    public boolean isFirstLogin;
    public boolean is_identify_validated;
    /**
     * Boxed, so a user without a uid stays null instead of 0.
     */
    public Long uid;

    public static User parseUser(JSONObject json) {
        User user = new User();
        // A null fallback keeps absent keys null rather than "".
        user.login_type = json.optString("login_type", null);
        user.token = json.optString("token", null);
        user.mobile = json.optString("mobile", null);
        user.open_id = json.optString("open_id", null);
        user.galaxy_open_id = json.optString("galaxy_open_id", null);
        user.nick_name = json.optString("nick_name", null);
        // Missing boolean keys read as false.
        user.mIsLogin = json.optBoolean("is_login");
        user.is_adult = json.optBoolean("is_adult");
        user.isFirstLogin = json.optBoolean("is_first_login");
        user.is_identify_validated = json.optBoolean("is_identify_validated");
        // has is checked first because optLong gives 0 for a missing key; a uid that isn't a
        // number still reads as 0.
        user.uid = json.has("uid") ? json.optLong("uid") : null;
        return user;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("login_type", login_type);
            json.put("token", token);
            json.put("mobile", mobile);
            json.put("open_id", open_id);
            json.put("galaxy_open_id", galaxy_open_id);
            json.put("nick_name", nick_name);
            json.put("is_login", mIsLogin);
            json.put("is_adult", is_adult);
            json.put("is_first_login", isFirstLogin);
            json.put("is_identify_validated", is_identify_validated);
            // Putting a null value removes the key in org.json, which is why a null uid or a null
            // string field reads back as null in parseUser.
            json.put("uid", uid);
        } catch (JSONException e) {
            // keys are constants
        }
        return json;
    }
}
