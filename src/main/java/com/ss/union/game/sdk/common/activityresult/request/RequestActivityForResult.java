/*
 * A Parcelable request that starts an activity for a result from a Fragment, carrying the Intent
 * and an optional options Bundle; it can be written into a Parcel and rebuilt through CREATOR, and
 * execute launches it with whatever request code the caller passes.
 */
package com.ss.union.game.sdk.common.activityresult.request;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RequestActivityForResult implements Request {

    private final Intent intent;

    @Nullable
    private Bundle bundle = null;

    public RequestActivityForResult(Intent intent, @Nullable Bundle bundle) {
        this.intent = intent;
        this.bundle = bundle;
    }

    /**
     * Reads the Intent and then the Bundle, the same order writeToParcel writes them; changing the
     * order on either side would misread both fields.
     */
    private RequestActivityForResult(Parcel source) {
        this(source.readParcelable(Intent.class.getClassLoader()),
                source.readParcelable(Bundle.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void execute(Fragment fragment, int requestCode) throws Exception {
        // The bundle is passed as launch options and may be null.
        fragment.startActivityForResult(intent, requestCode, bundle);
    }

    @NonNull
    public Intent getIntent() {
        return intent;
    }

    public static final Parcelable.Creator<RequestActivityForResult> CREATOR = new Parcelable.Creator<RequestActivityForResult>() {
        @Override
        public RequestActivityForResult createFromParcel(Parcel source) {
            return new RequestActivityForResult(source);
        }

        @Override
        public RequestActivityForResult[] newArray(int size) {
            return new RequestActivityForResult[size];
        }
    };

    /**
     * The Bundle is written even when it is null, so the reader always finds two entries.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(bundle, flags);
    }

}
