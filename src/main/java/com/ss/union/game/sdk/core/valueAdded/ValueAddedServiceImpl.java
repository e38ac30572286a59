/*
 * Routes deeplinks both ways. startBrowser opens an outgoing deeplink in the in-app browser, but
 * only once the SDK has initialized. dispatchDeeplinkFromInner forwards an incoming deeplink to
 * the single callback last passed to registerDeeplinkInnerCallback. Callers reach the one shared
 * instance through getInstance.
 */
package com.ss.union.game.sdk.core.valueAdded;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.core.valueAdded.callback.IDeeplinkInnerCallback;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.net.URLEncoder;

/**
 * 增值服务实现类
 * 目前暂支持打开 Deeplink
 */
public class ValueAddedServiceImpl implements IValueAddedService {

    /**
     * 单例持有者
     */
    private static class InstanceHolder {
        /**
         * The JVM creates this when InstanceHolder is first loaded, which happens on the first
         * getInstance call. Class initialization yields exactly one instance.
         */
        private final static ValueAddedServiceImpl INSTANCE = new ValueAddedServiceImpl();
    }

    public static ValueAddedServiceImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 启动 WebView
     * @param deeplink deeplink
     */
    @Override
    public void startBrowser(String deeplink) {
        if (!VGameCore.isSdkInitSuccess()) {
            LogUtils.log("SDK has not yet been initialized");
            return;
        }
        LogUtils.log("startBrowser: " + deeplink);
        // The deeplink is URL-encoded with the platform default charset and sent as the
        // redirect_url query value. A null deeplink makes URLEncoder.encode throw.
        BrowserFragment.show("https://u.platform.example/uapp/front/validate?redirect_url=" + URLEncoder.encode(deeplink));
    }


    /**
     * Only one listener is held, so each registration replaces the previous one and null clears
     * it.
     */
    private IDeeplinkInnerCallback callback;

    private ValueAddedServiceImpl() {
    }

    public void dispatchDeeplinkFromInner(String deeplink) {
        LogUtils.log("publicDeeplinkFromInner: " + deeplink);
        // The field is read once into a local, so the null check and the call see the same
        // listener.
        IDeeplinkInnerCallback listener = callback;
        if (listener != null) {
            listener.deeplinkFromInner(deeplink);
        }
    }

    @Override
    public void registerDeeplinkInnerCallback(IDeeplinkInnerCallback callback) {
        this.callback = callback;
    }
}
