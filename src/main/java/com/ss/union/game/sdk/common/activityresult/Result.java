/*
 * Holds the outcome of one activity launch: the request code, the result code and the returned
 * Intent. When the launch failed, it holds the Throwable that caused it instead. Each result also
 * carries the InlineActivityResult it belongs to. Every field except cause is fixed at
 * construction.
 */
package com.ss.union.game.sdk.common.activityresult;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 启动后需要获得的返回结果。
 */
public class Result {
    // 请求码
    private final int requestCode;
    // 结果码
    private final int resultCode;
    // 返回的Intent，里面存放着返回的值
    @Nullable
    private final Intent data;
    // 返回的错误
    @Nullable
    private Throwable cause;
    /**
     * Never null, so every result can be traced back to its owning InlineActivityResult.
     */
    @NonNull
    private final InlineActivityResult activityResult;

    public Result(@NonNull InlineActivityResult inlineActivityResult, int requestCode, int resultCode, @Nullable Intent data) {
        this.activityResult = inlineActivityResult;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * In this failure form the request and result codes are 0 and data is null, so callers
     * recognise it by a non-null cause.
     */
    public Result(@NonNull InlineActivityResult inlineActivityResult, @Nullable Throwable e) {
        this(inlineActivityResult, 0, 0, null);
        this.cause = e;
    }

    @Nullable
    public Throwable getCause() {
        return cause;
    }

    @Nullable
    public Intent getData() {
        return data;
    }

    @NonNull
    public InlineActivityResult getInlineActivityResult() {
        return activityResult;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

}
