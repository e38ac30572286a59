package com.xh.ads.base;

import android.app.Activity;

/**
 * 广告的控制器基类。
 */
public abstract class AdUnit {
    /**
     * The name passed back is expected to be the ad slot name.
     */
    public static interface AdCallback {
        /**
         * 当有广告执行结果的时候的回调
         * @param name  广告点名称
         * @param success 成功时为true，失败时为false
         * @param desc 广告的反馈信息
         */
        public void onResult(String name,boolean success,String desc);
    }
    /**
     * These action names are public and not final, so any code can reassign them.
     */
    public static String ACTION_CREATE = "create";
    public static String ACTION_CLICK = "click";
    public static String ACTION_LOAD = "load";
    public static String ACTION_SHOW = "show";
    public static String ACTION_CLOSE = "close";
    public static String ACTION_COMPLETE = "complete";

    /** 广告位id */
    protected String slotId;
    /** 广告位名称 */
    protected String slotName;
    /** 已经启动 */
    protected boolean started = false;
    /** 广告已经准备完成 */
    protected boolean ready = false;
    /** 广告的回调，由上层指定的 */
    protected AdCallback callback = null;
    /** 关联的activity */
    protected Activity activity;

    /**
     * 创建一个广告控制器，需要提供广告位id、广告位名称，以及回调接口
     * @param slotId  广告位id
     * @param slotName 广告位名称
     * @param callback 回调接口
     */
    public AdUnit(String slotId,String slotName,AdCallback callback) {
        this.slotId = slotId;
        this.slotName = slotName;
        this.callback = callback;
    }

    /**
     * 启动广告，由子类实现
     */
    public  abstract  void start();

    /**
     * 更新广告，默认不做任何处理
     */
    public void update(float dt,float running) {

    }

    /**
     * 询问广告是否已经准备好
     * @return 准备好时为true
     */
    public boolean isReady() {
        // Subclasses set ready; the base class never does.
        return ready;
    }



}
