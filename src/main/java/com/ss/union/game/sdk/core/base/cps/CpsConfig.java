/*
 * Holds channel settings read from a JSON object: an id, an analytics channel, app id and key
 * pairs for three carrier one-key login services, a push flag, and two string-to-string lookup
 * maps. The JSON constructor first applies the empty defaults from the no-argument constructor,
 * stores the object, then runs each parse step in turn. Each step reads one top-level key of
 * rawJson, and a missing section leaves its defaults in place.
 */
package com.ss.union.game.sdk.core.base.cps;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CpsConfig {
    public String normalizedId;
    public String applogChannel;

    public String yidongAppId;
    public String yidongAppKey;
    public String liantongAppId;
    public String liantongAppKey;
    public String dianxinAppId;
    public String dianxinAppKey;

    /**
     * Maps each originAdCodeId to its newAdCodeId; if an origin id repeats, the last entry read
     * wins.
     */
    public Map<String, String> adCodeMap;

    public boolean pushEnabled;
    public Map<String, String> extraParams;

    public Map<String, String> cpReplaceMap;

    /**
     * Only the JSON constructor sets this; the parse methods read it, so they must run after it is
     * assigned.
     */
    public JSONObject rawJson;

    public CpsConfig() {
        normalizedId = "";
        applogChannel = "";

        yidongAppId = "";
        yidongAppKey = "";
        liantongAppId = "";
        liantongAppKey = "";
        dianxinAppId = "";
        dianxinAppKey = "";

        adCodeMap = new HashMap<>();
        pushEnabled = false;

        extraParams = new HashMap<>();

        cpReplaceMap = new HashMap<>();
    }

    private void parseInit() {
        JSONObject initObject = rawJson.optJSONObject("init");
        if (initObject != null) {
            normalizedId = initObject.optString("normalizedId");
        }

    }

    private void parseApplog() {
        JSONObject applog = rawJson.optJSONObject("applog");
        if (applog != null) {
            applogChannel = applog.optString("applogChannel");
        }
    }

    private void parseOneKeyLogin() {
        JSONObject oneKeyLoginId = rawJson.optJSONObject("oneKeyLoginId");
        if (oneKeyLoginId != null) {
            yidongAppId = oneKeyLoginId.optString("yidongAppId");
            yidongAppKey = oneKeyLoginId.optString("yidongAppKey");

            liantongAppId = oneKeyLoginId.optString("liantongAppId");
            liantongAppKey = oneKeyLoginId.optString("liantongAppKey");

            dianxinAppId = oneKeyLoginId.optString("dianxinAppId");
            dianxinAppKey = oneKeyLoginId.optString("dianxinAppKey");
        }

    }

    /**
     * Any non-empty "push" object turns push on, whatever it contains; a missing key or an empty
     * object such as {} leaves push off.
     */
    private void parsePush() {
        JSONObject push = rawJson.optJSONObject("push");
        if(push == null){
            CpsLog.d("push参数为null，默认cps没有接push功能");
            pushEnabled = false;
            return;
        }
        CpsLog.d("push参数为： "+push);
        if(push.length() > 0){
            CpsLog.d("push.length() > 0,有push参数");
            pushEnabled = true;
        } else {
            CpsLog.d("push.length()< 0,没有push参数");
            pushEnabled = false;
        }
    }

    /**
     * Array entries that are not objects are skipped; an entry missing a field is stored with an
     * empty string in its place, because optString returns "" for absent keys.
     */
    private void parseAd() {
        JSONObject ad = rawJson.optJSONObject("ad");
        JSONArray adCodeIds = null;
        if(ad != null){
            adCodeIds = ad.optJSONArray("adCodeIds");
        }
        if (adCodeIds == null) {
            return;
        }
        for (int i = 0; i < adCodeIds.length(); i++) {
            JSONObject item = adCodeIds.optJSONObject(i);
            if (item != null) {
                String originAdCodeId = item.optString("originAdCodeId");
                String newAdCodeId = item.optString("newAdCodeId");
                adCodeMap.put(originAdCodeId, newAdCodeId);
            }
        }
    }


    private void parseCpSelfParams() {
        // Starts from a fresh map so that entries come only from this JSON's "cpSelfParams" array;
        // a later duplicate cpApkValue overwrites an earlier one.
        cpReplaceMap = new HashMap<>();
        JSONArray cpSelfParams = rawJson.optJSONArray("cpSelfParams");
        if(cpSelfParams == null){
            return;
        }
        for (int i = 0; i < cpSelfParams.length(); i++) {
            JSONObject item = cpSelfParams.optJSONObject(i);
            String cpApkValue = item.optString("cpApkValue");
            String cpNewValue = item.optString("cpNewValue");
            this.cpReplaceMap.put(cpApkValue,cpNewValue);
        }
    }

    public CpsConfig(JSONObject json) {
        // Defaults are set before parsing so that sections absent from the JSON still give empty
        // strings and maps instead of nulls.
        this();
        rawJson = json;
        parseInit();
        parseApplog();
        parseOneKeyLogin();
        parsePush();
        parseAd();
        parseCpSelfParams();
    }

}
