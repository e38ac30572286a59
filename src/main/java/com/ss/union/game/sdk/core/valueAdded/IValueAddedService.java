package com.ss.union.game.sdk.core.valueAdded;

import com.ss.union.game.sdk.core.valueAdded.callback.IDeeplinkInnerCallback;

/**
 * Extra services for the game: the SDK's browser and the deeplinks met in it.
 */
public interface IValueAddedService {
    void startBrowser(String deeplink);

    /**
     * The callback hears each deeplink met inside that browser.
     */
    void registerDeeplinkInnerCallback(IDeeplinkInnerCallback callback);
}
