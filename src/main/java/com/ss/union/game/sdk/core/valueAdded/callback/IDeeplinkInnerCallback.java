package com.ss.union.game.sdk.core.valueAdded.callback;

/**
 * Registered through IValueAddedService.registerDeeplinkInnerCallback.
 */
public interface IDeeplinkInnerCallback {
    /** A deeplink met inside the SDK's browser. */
    void deeplinkFromInner(String deeplink);
}
