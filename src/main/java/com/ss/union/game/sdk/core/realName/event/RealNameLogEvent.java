/*
 * Sends every real-name window event to PageStater under the one event name "lg_real_name_window".
 * Each event has an "action" field and at most one extra field, such as the show source, close
 * type, adult flag or failure code.
 */
package com.ss.union.game.sdk.core.realName.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the real-name window.
 */
public class RealNameLogEvent {

    /**
     * A null key adds no extra field; when key is set, value may still be null, for example
     * reportRealNameFail(null) sends code as null.
     */
    private static void send(String action, String key, String value) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (key != null) {
            params.put(key, value);
        }
        PageStater.onEvent("lg_real_name_window", params);
    }

    public static void realNameWindowIDNumberInputClick() {
        send("id_number_input_click", null, null);
    }

    public static void realNameWindowNameInputClick() {
        send("name_input_click", null, null);
    }

    public static void realNameWindowSubmitClick() {
        send("submit_click", null, null);
    }

    /**
     * The type is sent as its decimal text, so 2 becomes "2".
     */
    public static void closeRealNameWindow(int type) {
        send("close", "type", String.valueOf(type));
    }

    public static void accountGuestRealNameWindowShowBeiDong() {
        send("show", "from", "account_guest");
    }

    public static void accountNonGuestRealNameWindowShowBeiDong() {
        send("show", "from", "account");
    }

    public static void deviceRealNameWindowShowBeiDong() {
        send("show", "from", "device");
    }

    public static void reportRealNameSuccess(boolean isAdult) {
        send("success", "is_adult", String.valueOf(isAdult));
    }

    public static void reportRealNameFail(String code) {
        send("fail", "code", code);
    }
}
