/*
 * Bridges to a download component that is looked up by class name at run time. Each entry point
 * calls the component's getInstance and then calls a method by name on the result through Reflect.
 * Failures are logged rather than passed to the caller, except that init catches only
 * ReflectException. bind also builds a dynamic proxy for the component's status listener
 * interface, turning its callbacks into GameDownloadStatusChangeListener calls with the download
 * record copied into a GameDownloadShortInfo. The only state kept is the cached availability flag.
 */
package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GameDownloadManager {

    private static final String DOWNLOAD_MANAGER_CLASS_NAME = "com.ss.union.game.sdk.common.download.DownloadManager";

    /**
     * Only a successful lookup is cached. A failed lookup is repeated on every call, so a
     * component that becomes loadable later is still found.
     */
    private static boolean componentAvailable;

    public static boolean hasDownloadComponent() {
        if (componentAvailable) {
            return true;
        }
        try {
            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME);
            componentAvailable = true;
            return true;
        } catch (ReflectException e) {
        }
        return false;
    }

    /**
     * If loading the listener interface, building the proxy or calling bind fails, the failure is
     * logged and then reported to the listener as onDownloadFailed(null).
     */
    public static void bind(final Context context, long identity, String packageName, String url, String extValue, String logExtra, final GameDownloadStatusChangeListener listener) {
        try {
            Class<?> downloadStatusListenerClass = Class.forName("com.ss.android.download.api.download.DownloadStatusChangeListener");
            InvocationHandler invocationHandler = new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        // Object methods are answered here, giving the proxy identity-based
                        // toString, hashCode and equals so the component can store or compare it.
                        if (method.getName().equals("toString")) {
                            return proxy.getClass().toString() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                        } else if (method.getName().equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        } else if (method.getName().equals("equals") && method.getParameterTypes()[0] == Object.class) {
                            return proxy == args[0];
                        } else if (method.getName().equals("onIdle")) {
                            if (listener != null) {
                                listener.onIdle();
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadStart") && args != null && args.length == 2) {
                            if (listener != null) {
                                listener.onDownloadStart();
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadActive")) {
                            // Here the argument check sits inside the branch, so an
                            // onDownloadActive call with another argument count returns null
                            // instead of reaching the exception below. For example, (record, 45)
                            // becomes onDownloadActive(shortInfo, 45), with the second value cast
                            // to Integer.
                            if (listener != null && args != null && args.length == 2) {
                                listener.onDownloadActive(toShortInfo(args[0]), (Integer) args[1]);
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadPaused") && args != null && args.length == 2) {
                            if (listener != null) {
                                listener.onDownloadPaused(toShortInfo(args[0]), (Integer) args[1]);
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadFailed") && args != null && args.length == 1) {
                            if (listener != null) {
                                listener.onDownloadFailed(toShortInfo(args[0]));
                            }
                            return null;
                        } else if (method.getName().equals("onInstalled") && args != null && args.length == 1) {
                            if (listener != null) {
                                listener.onInstalled(toShortInfo(args[0]));
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadFinished") && args != null && args.length == 1) {
                            if (listener != null) {
                                listener.onDownloadFinished(toShortInfo(args[0]));
                            }
                            return null;
                        }
                        // Any other interface method ends up here. The catch below turns this
                        // exception, and any cast failure above, into onDownloadFailed(null) and a
                        // null return.
                        throw new IllegalStateException("Method not implemented: " + method);
                    } catch (Throwable tx) {
                        if (listener != null) {
                            listener.onDownloadFailed(null);
                        }
                        LogUtils.log("invoke method error" + method.getName() + " exception: " + Log.getStackTraceString(tx));
                    }
                    return null;
                }
            };
            // getInstance is called on the component class and bind is called on the instance it
            // returns. The proxy is created with this class's loader and implements only the
            // listener interface.
            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME)
                    .call("getInstance")
                    .call("bind", context, identity, packageName, url, extValue, logExtra, Proxy.newProxyInstance(GameDownloadManager.class.getClassLoader(), new Class[]{downloadStatusListenerClass}, invocationHandler));
        } catch (Throwable tx) {
            LogUtils.log("No Download component is connected... exception: " + Log.getStackTraceString(tx));
            if (listener != null) {
                listener.onDownloadFailed(null);
            }
        }

    }

    /**
     * Copies seven fields by name from the component's record; a null record gives a freshly
     * constructed, unfilled info. A field holding a different boxed type fails its cast and
     * throws, and inside the handler that becomes onDownloadFailed(null).
     */
    private static GameDownloadShortInfo toShortInfo(Object obj) {
        if (obj != null) {
            GameDownloadShortInfo info = new GameDownloadShortInfo();
            info.id = (Long) Reflect.on(obj).field("id").get();
            info.status = (Integer) Reflect.on(obj).field("status").get();
            info.totalBytes = (Long) Reflect.on(obj).field("totalBytes").get();
            info.currentBytes = (Long) Reflect.on(obj).field("currentBytes").get();
            info.fileName = (String) Reflect.on(obj).field("fileName").get();
            info.failStatus = (Integer) Reflect.on(obj).field("failStatus").get();
            info.onlyWifi = (Boolean) Reflect.on(obj).field("onlyWifi").get();
            return info;
        }
        return new GameDownloadShortInfo();
    }

    /**
     * Errors, including an absent component, are only logged, and the caller gets no signal that
     * the call failed.
     */
    public static void download(Activity activity, long identity, long modelId, long extra, long adId, String url, String logExtra) {
        try {

            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME)
                    .call("getInstance")
                    .call("download", activity, identity, modelId, extra, adId, url, logExtra);
        } catch (Throwable tx) {
            LogUtils.log("No Download component is connected... exception: " + Log.getStackTraceString(tx));
        }
    }

    /**
     * Passes the flag to the component's setAutoInstall; failures are only logged, as in download.
     */
    public static void setAutoInstall(Context context, boolean autoInstall) {
        try {
            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME)
                    .call("getInstance")
                    .call("setAutoInstall", context, autoInstall);
        } catch (Throwable tx) {
            LogUtils.log("No Download component is connected... exception: " + Log.getStackTraceString(tx));
        }
    }

    /**
     * Unlike the other entry points, this one catches only ReflectException, so any other error
     * thrown out of the reflective call reaches the caller.
     */
    public static void init(Context context) {
        try {
            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME)
                    .call("getInstance")
                    .call("doInit", context);
        } catch (ReflectException e) {
        }
    }

}
