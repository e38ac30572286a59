/*
 * Looks up rule objects by type, code and trace id in two JSON sources: a bundled asset file and a
 * copy fetched from the server and cached in preferences. init must run first; it loads both and,
 * when the last fetch was not on the same day, starts an asynchronous request whose "data" object
 * replaces the cache and the in-memory remote rules. findRule prefers the remote rules and falls
 * back to the asset rules, returning null when neither has the entry.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.rule;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.AssetsUtils;
import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegularConfig {
    private static final String REGULAR_URL = "https://api.sdk-vendor.example/client/tools/behavior/v/detectionRegular";
    private static final String SP_FILE_NAME = "SP_NAME_BEHAVIOUR_CHECK";
    private static final String REGULAR_KEY = "SP_KEY_BEHAVIOUR_CHECK_REGULAR";
    private static final String LAST_FETCH_KEY = "SP_KEY_LAST_FETCH_TIME";

    /**
     * Null before init, or when the asset file cannot be read or parsed.
     */
    private static JSONObject assetRules;
    /**
     * Null when the cache is empty or unparsable; saveRules replaces it as a whole after a fetch.
     */
    private static JSONObject remoteRules;

    private static void saveRules(String jsonText) {
        try {
            SPUtils.getInstance(SP_FILE_NAME).put(REGULAR_KEY, jsonText);
        } catch (Throwable t) {
        }
        // Re-reading from the cache instead of parsing jsonText means a failed put keeps the
        // previously cached rules in use.
        remoteRules = loadCachedRules();
    }

    private static JSONObject loadAssetRules() {
        try {
            String vbdErrorJSON = AssetsUtils.readFromAssets(GlobalApplicationUtils.getContext(), "VBDError.json");
            return new JSONObject(vbdErrorJSON);
        } catch (Exception e) {
            e.printStackTrace();
            // With null here, lookups rely on the remote rules alone.
            return null;
        }
    }

    private static void fetchRulesIfStale() {
        long lastFetchTime = SPUtils.getInstance(SP_FILE_NAME).getLong(LAST_FETCH_KEY);
        long currentTime = System.currentTimeMillis();
        if (DateUtils.isSameDay(lastFetchTime, currentTime)) return;
        // The time is stored before the request is sent, so a failed or unanswered request is not
        // retried until another day.
        SPUtils.getInstance(SP_FILE_NAME).put(LAST_FETCH_KEY, currentTime);
        ((ACoreRequestGet) CoreNetClient.get(REGULAR_URL)
                .urlParam("lg_package", DeviceUtils.getAppPackageName()))
                .json(new ICoreNetCallback<JSONObject, ACoreRequestGet>() {
                    @Override
                    public void onNetSuccess(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        super.onNetSuccess(request, response);
                        // Only the "data" object is cached; a response without it leaves the
                        // current rules in place.
                        JSONObject dataJSON = response.data.optJSONObject("data");
                        if (dataJSON != null) {
                            saveRules(dataJSON.toString());
                        }
                    }
                });
    }

    /**
     * Calling it again reloads both sources but fetches only on a new day.
     */
    public static void init(){
        assetRules = loadAssetRules();
        remoteRules = loadCachedRules();
        fetchRulesIfStale();
    }

    private static JSONObject loadCachedRules(){
        String json = SPUtils.getInstance(SP_FILE_NAME).getString(REGULAR_KEY);
        // A missing or empty cached string yields null rather than a parse attempt.
        if (TextUtils.isEmpty(json)){
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each level uses optJSONObject, so a missing or non-object value at any step falls through;
     * for example, a remote match on type but not on code sends the lookup to the asset rules.
     */
    public static JSONObject findRule(String type,String code,String traceId){
        // Reading the field once keeps this lookup on one remote object even if saveRules replaces
        // it meanwhile.
        JSONObject remote = remoteRules;
        if(remote != null){
            JSONObject rootObj = remote.optJSONObject(type);
            if(rootObj != null){
                JSONObject category = rootObj.optJSONObject(code);
                if(category != null){
                    JSONObject error = category.optJSONObject(traceId);
                    if(error != null){
                        return error;
                    }
                }
            }
        }
        JSONObject asset = assetRules;
        if(asset != null){
            JSONObject rootObj = asset.optJSONObject(type);
            if(rootObj != null){
                JSONObject category = rootObj.optJSONObject(code);
                if(category != null){
                    JSONObject error = category.optJSONObject(traceId);
                    if(error != null){
                        return error;
                    }
                }
            }
        }
        return null;
    }

}
