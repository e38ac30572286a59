/*
 * Sends a behaviour_check_unknown_error analytics event through PageStater, carrying type, module,
 * code and detail as parameters.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.reporter;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports errors the behaviour check has no rule for.
 */
public class BehaviourCheckReporter {

    public static void report(String typeCode, String moduleName, String code, String detail) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", typeCode);
        params.put("module", moduleName);
        params.put("code", code);
        // A null detail or other null value goes into the map as is, and the JSON put in
        // PageStater then leaves that key out.
        params.put("detail", detail);
        PageStater.onEvent("behaviour_check_unknown_error", params);
    }
}
