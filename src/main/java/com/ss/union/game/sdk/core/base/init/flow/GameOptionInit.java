/*
 * Runs one init step that GETs the game's option set for the current app id and hands the
 * response's "data" object, parsed into a GameSDKOption, to GameOptionConfig. doIt only starts the
 * request. The step ends when a network callback calls finish(), and both callbacks do. A failed
 * fetch or an unparsable payload is logged rather than thrown.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import app.ad.JsonParser;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.base.init.config.GameOptionConfig;

import org.json.JSONObject;

/**
 * Fetches the game's options and stores them; without an answer the stored ones stay.
 */
public class GameOptionInit extends FlowItem {

    @Override
    public void doIt() {
        ((ACoreRequestGet) CoreNetClient.get(CoreUrls.Init.URL_GAME_OPTION)
                .urlParam("app_id", AppIdManager.lgAppID()))
                .api(new ICoreNetCallback<JSONObject, ACoreRequestGet>() {
                    @Override
                    public void onNetSuccess(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        // optJSONObject gives null when "data" is missing or isn't an object, so
                        // such a reply stores nothing and goes straight to finish().
                        JSONObject data = response.data.optJSONObject("data");
                        // The try covers parsing and storing; a RuntimeException from JsonParser
                        // or the update is logged and swallowed so that finish() below still runs.
                        try {
                            if (data != null) {
                                GameOptionConfig.GameOption.updateGameOption(JsonParser.fromJson(data.toString(), GameSDKOption.class));
                            }
                        } catch (RuntimeException e) {
                            LogUtils.log("GameOptionInit", "options not stored: " + e);
                        }
                        finish();
                    }

                    @Override
                    public void onNetError(ACoreRequestGet request, CoreNetResponse<JSONObject, ACoreRequestGet> response) {
                        LogUtils.log("GameOptionInit", "options not fetched: " + response.message());
                        // finish() is called on error as well as on success, so a failed request
                        // never leaves this step open.
                        finish();
                    }
                });
    }

    @Override
    public String toString() {
        return "GameOptionInit";
    }
}
