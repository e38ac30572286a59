/*
 * Static front end for the ad calls in AdManager2. init builds an SdkContext from the app's
 * package data and runs one SDK initialization at a time. Every caller's callback is collected and
 * all of them are fired together on the main thread once AdManager2 reports. The show methods
 * share one showing flag, and while it is set new requests are wrapped in Runnables and queued.
 * finishShowing clears the flag and posts the oldest queued request one second later. A banner
 * releases the flag after a fixed second, a splash ad on event 20004, and any other ad on its
 * first callback event.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.playgame.buyout.chapterad.bean.MmyAppInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class AdManager {

    private final static String TAG = "ADSDKHelper";

    /**
     * Callbacks waiting for the current or next init result. notifyInitResult copies this list and
     * then clears it, so each added entry is answered once.
     */
    private static List<ResultCallback> initCallbacks = new ArrayList<>();
    /**
     * initSuccess becomes true only when a result code of 0 is reported. initializing stops a
     * second SDK init from starting while one is in flight.
     */
    private static boolean initSuccess;
    private static boolean initializing;
    /**
     * Replaced on every init call. log sends its messages here.
     */
    private static InitErrorCallback outerListener;
    /**
     * Runs the delayed release of the showing flag and the delayed replay of queued requests on
     * the main looper.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean showing = false; // 是否在展示广告
    private static Queue<Runnable> pendingTasks = new LinkedList<>(); // 广告展示期间排队的请求

    public static void init(Context context, int sdkVersionCode, ResultCallback resultCallback, InitErrorCallback errorCallback) {

        AdManager.outerListener = errorCallback;
        // The callback is added before the state checks so that a caller arriving during an init
        // is answered by the result that is already on its way.
        initCallbacks.add(resultCallback);

        // An init is already in flight, so the callback just added will be answered when it
        // completes.
        if (initializing) {
            log("ad is initing");
            return;
        }

        // Already initialized, so the callback is answered at once with code 0. notifyInitResult
        // also flushes any other callbacks still waiting.
        if (initSuccess) {
            log("ad is init success");
            notifyInitResult(0, "SDK初始化成功");
            return;
        }

        // Set before AdManager2 is called, so later calls only queue their callbacks. If an
        // earlier attempt failed, both flags are false and this call starts over.
        initializing = true;

        // The result is handled on the main looper, so the flag updates and the caller callbacks
        // run there whatever thread AdManager2 reports on.
        final Handler handler = new Handler(Looper.getMainLooper());

        // The version fields come from AppInfoUtils, which gives -1 and null when the package
        // lookup throws.
        SdkContext sdkContext = new SdkContext.Builder()
                .context(context)
                .packageName(context.getPackageName())
                .versionName(AppInfoUtils.getVersionName(context))
                .versionCode(AppInfoUtils.getVersionCode(context))
                .sdkVersionCode(sdkVersionCode)
                .errorCallback(errorCallback)
                .build();

        AdManager2.getInstance().init(sdkContext, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final String resultMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as success. Any other code still clears initializing,
                        // so a later init retries.
                        initSuccess = resultCode == 0;
                        initializing = false;
                        notifyInitResult(resultCode, resultMsg);
                    }
                });
            }
        });

    }

    /**
     * FIFO queue through LinkedList.offer. Null tasks are dropped.
     */
    private static void enqueue(Runnable task) {
        if (pendingTasks != null && task != null) {
            pendingTasks.offer(task);
        }
    }

    private static boolean isShowing() {
        return showing;
    }

    /**
     * Does nothing until init has supplied a non-null error callback. Informational notices are
     * also delivered through onError.
     */
    private static void log(String message) {
        if (outerListener != null) {
            outerListener.onError(message);
        }
    }

    private static void markShowing() {
        showing = true;
    }

    /**
     * Returns false when the request is queued. The queued Runnable calls showBanner again, so it
     * re-checks the flag and may queue itself again.
     */
    public static boolean showBanner(final Activity activity, final int position, final AdListener listener) {

        if (isShowing()) {
            log("showBanner 正在展示乐乐广告，请求添加到队列中");
            enqueue(new Runnable() {
                @Override
                public void run() {
                    showBanner(activity, position, listener);
                }
            });
            return false;
        }

        markShowing();

        // 1s后结束展示状态
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishShowing();
            }
        }, 1000);

        // The flag is already set and the one-second release already posted, so the release
        // happens even when AdManager2 returns false.
        return AdManager2.getInstance().showBanner(activity, position, listener);
    }

    /**
     * While the flag is set the request is queued and false is returned. Otherwise the caller's
     * listener is wrapped so that every event still reaches it.
     */
    public static boolean showSplashAd(final Activity activity, final AdListener listener) {

        if (isShowing()) {
            log("showSplashAD 正在展示乐乐广告，请求添加到队列中");
            enqueue(new Runnable() {
                @Override
                public void run() {
                    showSplashAd(activity, listener);
                }
            });
            return false;
        }

        markShowing();

        return AdManager2.getInstance().showSplash(activity, new AdListener() {
            @Override
            public void onResult(int eventid, String msg) {
                if (listener != null) {
                    listener.onResult(eventid, msg);
                }
                // Only event id 20004 releases the flag. Until it arrives, the flag stays set and
                // other show calls queue.
                if (20004 == eventid) {
                    finishShowing();
                }
            }
        });
    }

    /**
     * Any callback event from AdManager2 releases the flag, after the caller's listener has seen
     * it.
     */
    public static boolean showAd(final Activity activity, final AdConfig adConfig, final AdListener listener) {

        if (isShowing()) {
            log("showAD 正在展示乐乐广告，请求添加到队列中");
            enqueue(new Runnable() {
                @Override
                public void run() {
                    showAd(activity, adConfig, listener);
                }
            });
            return false;
        }

        markShowing();

        return AdManager2.getInstance().showAd(activity, adConfig, new AdListener() {
            @Override
            public void onResult(int eventId, String msg) {
                if (null != listener) {
                    listener.onResult(eventId, msg);
                }
                //收到广告回调后结束展示状态
                finishShowing();
            }
        });

    }

    /**
     * Posts only the oldest non-null task, one second later, and then stops. The rest wait for the
     * next finishShowing. With a queue of A and B, A runs after 1000 ms, and B is posted only when
     * A's ad finishes.
     */
    private static void drainPending() {
        if (pendingTasks == null) {
            return;
        }
        while (!pendingTasks.isEmpty()) {
            Runnable task = pendingTasks.poll();
            if (task != null) {
                mainHandler.postDelayed(task, 1000);
                break;
            }
        }
    }

    /**
     * The flag is cleared before draining, so the posted task finds showing false when it runs
     * unless another show call has claimed it first.
     */
    private static void finishShowing() {
        showing = false;
        drainPending();
    }

    /**
     * The list is copied and cleared before the callbacks run. A callback that calls init again
     * therefore adds to the emptied list instead of the one being iterated, which would throw
     * ConcurrentModificationException.
     */
    private static void notifyInitResult(int resultCode, String resultMsg) {

        log("notifyInitResult2Outer");

        if (initCallbacks != null && initCallbacks.size() > 0) {
            ResultCallback[] list = new ResultCallback[initCallbacks.size()];
            list = initCallbacks.toArray(list);
            // 清理缓存
            initCallbacks.clear();
            for (ResultCallback callback : list) {
                if (callback != null) {
                    callback.onResult(resultCode, resultMsg);
                }
            }
        }

    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void preloadAd(Activity activity, int position) {
        AdManager2.getInstance().preloadAd(activity, position);
    }

    public static boolean closeBanner(Activity activity, String adKey) {
        return AdManager2.getInstance().closeBanner(activity, adKey);
    }

    public static MmyAppInfo getAppInfo() {
        return AdManager2.getInstance().getAppInfo();
    }

    /**
     * Any Throwable from getAppInfo or getVersionCode, including the NullPointerException from a
     * null app info, gives 0.
     */
    public static int getAppVersionCode() {
        try {
            MmyAppInfo appInfo = getAppInfo();
            return appInfo.getVersionCode();
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
