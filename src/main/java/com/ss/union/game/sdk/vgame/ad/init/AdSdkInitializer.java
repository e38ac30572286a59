/*
 * Calls AdManager.init. On a non-zero result code it schedules another attempt on the main thread
 * one second later, until maxRetries retries have been used. The successful or final failing
 * result then goes to the caller's ResultCallback. Errors reported through InitErrorCallback are
 * only logged and do not affect retries.
 */
package com.ss.union.game.sdk.vgame.ad.init;

import app.ad.AdManager;
import app.ad.InitErrorCallback;
import app.ad.ResultCallback;

import android.content.Context;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.vgame.ad.AdConstants;
import com.ss.union.game.sdk.v.ad.util.AdLogger;

public class AdSdkInitializer {

    /**
     * Counts the retries already scheduled. It is never reset, so a reused instance keeps its
     * earlier count.
     */
    int retryCount = 0;
    int maxRetries;

    public AdSdkInitializer(int maxRetries) {
        this.maxRetries = maxRetries;

    }

    public void init(final Context context, final ResultCallback callback) {
        AdLogger.log("ad sdk start init");
        AdManager.init(context, AdConstants.VERSION_CODE, new ResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code != 0) {
                    AdLogger.log("ad sdk init fail code = " + code + " msg = " + msg);
                    // Example with maxRetries 2: the first failure sees 0<2 and schedules a retry,
                    // and the second sees 1<2 and schedules again. The third sees 2<2 false and
                    // reports the failure, so at most three init calls happen.
                    if (retryCount < maxRetries) {
                        AdLogger.log("ad sdk start retry init after 1 s , retry count = " + retryCount);
                        retryCount++;
                        MainThreadExecutor.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                init(context, callback);
                            }
                        }, 1000);
                    } else {
                        AdLogger.log("ad sdk start retry more times , retry count = " + retryCount);
                        if (callback != null) {
                            callback.onResult(code, msg);
                        }
                    }
                } else {
                    AdLogger.log("ad sdk init success code = " + code + " msg = " + msg);
                    if (callback != null) {
                        callback.onResult(code, msg);
                    }
                }
            }
        }, new InitErrorCallback() {
            @Override
            public void onError(String msg) {
                AdLogger.log("AdCore " + msg);
            }
        });
    }
}
