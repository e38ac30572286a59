package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A guest account kept outside the app, so a reinstall can log in as the same guest.
 */
public class VisitorUser {
    public final User user;
    /** Whether the guest may be logged in again without asking. */
    public final boolean autoLogin;

    public VisitorUser(User user, boolean autoLogin) {
        this.user = user;
        this.autoLogin = autoLogin;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // A null user leaves the "user" key out, and fromJSON then reads it back as null.
            json.put("user", user == null ? null : user.toJson());
            json.put("auto_login", autoLogin);
        } catch (JSONException e) {
            // keys are constants
        }
        return json;
    }

    public static VisitorUser fromJSON(JSONObject json) {
        JSONObject user = json.optJSONObject("user");
        // An absent "auto_login" reads as false.
        return new VisitorUser(user == null ? null : User.parseUser(user), json.optBoolean("auto_login"));
    }
}
