/*
 * Holds the game's context, package name and version codes, plus an optional error callback, all
 * set once through Builder and read through getters. When build copies the builder's int version
 * codes they are widened to long. log hands each message to the error callback, and drops it when
 * no callback was given.
 */
package app.ad;

import android.content.Context;

/**
 * What the ad layer knows of the game: its context, package and versions: the game's and the ad
 * SDK's version codes.
 */
public class SdkContext {
    private final Context context;
    private final String packageName;
    private final long gameVersionCode;
    private final long sdkVersionCode;
    /**
     * Optional; when it is null, log does nothing.
     */
    private final InitErrorCallback errorCallback;

    private SdkContext(Builder builder) {
        context = builder.context;
        packageName = builder.packageName;
        gameVersionCode = builder.versionCode;
        sdkVersionCode = builder.sdkVersionCode;
        errorCallback = builder.errorCallback;
    }

    public Context getContext() {
        return context;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getGameVersionCode() {
        return gameVersionCode;
    }

    public long getSdkVersionCode() {
        return sdkVersionCode;
    }

    /**
     * Messages go to the init error callback, not to the system log, so they are only seen where
     * that callback reports them.
     */
    public void log(String message) {
        if (errorCallback != null) {
            errorCallback.onError(message);
        }
    }

    /**
     * Fields left unset stay null or 0, because build checks none of them; a missing context only
     * shows up when getContext is used.
     */
    public static class Builder {
        private Context context;
        private String packageName;
        private int versionCode;
        private int sdkVersionCode;
        private InitErrorCallback errorCallback;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        /** The game's version name; the host does not ask for it. */
        public Builder versionName(String versionName) {
            // Returns the builder unchanged so the call can still sit in a chain.
            return this;
        }

        public Builder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder sdkVersionCode(int sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public Builder errorCallback(InitErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public SdkContext build() {
            return new SdkContext(this);
        }
    }
}
