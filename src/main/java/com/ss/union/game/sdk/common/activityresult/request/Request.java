package com.ss.union.game.sdk.common.activityresult.request;

import android.app.Fragment;
import android.os.Parcelable;

/**
 * Something to start for a result from a fragment.
 */
public interface Request extends Parcelable {
    /**
     * requestCode identifies the answer; a failure to start is thrown to the caller.
     */
    void execute(Fragment fragment, int requestCode) throws Exception;
}
