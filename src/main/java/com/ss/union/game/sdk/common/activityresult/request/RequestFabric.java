/*
 * Static factory that wraps an Intent, with an optional options Bundle, in a
 * RequestActivityForResult; it cannot be instantiated.
 */
package com.ss.union.game.sdk.common.activityresult.request;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Request工厂类。
 */
public class RequestFabric {

    /**
     * Same as passing a null bundle.
     */
    public static Request create(Intent intent) {
        return new RequestActivityForResult(intent, null);
    }

    public static Request create(Intent intent, @Nullable Bundle bundle) {
        return new RequestActivityForResult(intent, bundle);
    }

    private RequestFabric() {

    }

}
