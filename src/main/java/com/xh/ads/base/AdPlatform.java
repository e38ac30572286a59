/*
 * Keeps one process-wide list of ad platform objects and sends lifecycle calls, messages, events
 * and status changes to each entry in the order they were registered. Every instance adds itself
 * to the list in the base constructor, so a platform must be constructed before initAll runs or it
 * never receives init. initAll loads the ad configuration, reads the "xh_plat_name" meta-data
 * entry, looks up the matching SdkConfig and passes its params to every platform. Subclasses must
 * supply the name and the init, resume and pause handlers; the message, event and status handlers
 * do nothing by default.
 */
package com.xh.ads.base;

import app.ad.AppHelper;

import android.content.Context;

import java.util.Map;
import java.util.Vector;

/**
 * 广告平台管理器。
 * 子类实例创建时会自动加入注册列表
 *
 */
public abstract class AdPlatform {
    /** 注册广告平台的列表 */
    private static Vector<AdPlatform> registry = new Vector<AdPlatform>();

    /**
     * 没有参数的默认构造函数，用来注册广告类
     */
    public AdPlatform() {
        // Runs before the subclass constructor body, so the object is already in the list before
        // its own fields are set.
        register(this);
    }

    /**
     * 通过广告平台名称查找广告平台
     * @param platName 平台名称
     * @return 找不到时返回null
     */
    public static AdPlatform findByName(String platName) {
        // Linear search by name: when two platforms share a name, the one registered first is
        // returned.
        for (int i = 0; i < registry.size(); i++) {
            AdPlatform p = registry.get(i);
            if (p == null) {
                continue;
            }
            if (p.getName().equals(platName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * 初始化所有的广告平台
     */
    public static void initAll(Context context) {
        // 加载配置
        AdManager.loadConfig(context);
        // 读取平台标识
        String platName = AppHelper.getMetaData(context, "xh_plat_name");
        if (platName != null) {
            if (platName.length() == 0) {
            }
        }
        // Every registered platform receives the same params map from this one config entry.
        AdManager.SdkConfig conf = AdManager.getSdkConfig(platName);
        for (int i = 0; i < registry.size(); i++) {
            AdPlatform p = registry.get(i);
            if (p == null) {
                continue;
            }
            // An exception from one platform's init is caught and dropped, so the remaining
            // platforms are still initialized.
            try {
                p.init(context,conf.params);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Forwards a resume to each platform; a failing platform does not stop the loop.
     */
    public static void resumeAll(Context context) {
        for (int i = 0; i < registry.size(); i++) {
            AdPlatform p = registry.get(i);
            if (p == null) {
                continue;
            }
            try {
                p.onResume(context);
            }
            catch (Exception e) {
            }
        }

    }

    /**
     * Forwards a pause to each platform; a failing platform does not stop the loop.
     */
    public static void pauseAll(Context context) {
        for (int i = 0; i < registry.size(); i++) {
            AdPlatform p = registry.get(i);
            if (p == null) {
                continue;
            }
            try {
                p.onPause(context);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * 发送消息到各个广告平台
     * @param key 消息名
     * @param value 消息内容
     */
    public static void sendMessage(String key,String value) {
        for (int i = 0; i < registry.size(); i++) {
            AdPlatform p = registry.get(i);
            if (p == null) {
                continue;
            }
            try {
                p.onMessage(key, value);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Passes the event type, end flag and result code unchanged to every platform's onEvent.
     */
    public static void dispatchEvent(int type,boolean end,int ret) {
        for (int i = 0; i < registry.size(); i++) {
            AdPlatform p = registry.get(i);
            if (p == null) {
                continue;
            }
            try {
                p.onEvent(type, end,ret);
            }
            catch (Exception e) {
            }
        }
    }

    public static void dispatchStatus(int status) {
        for (int i = 0; i < registry.size(); i++) {
            AdPlatform p = registry.get(i);
            if (p == null) {
                continue;
            }
            try {
                p.onStatus(status);
            }
            catch (Exception e) {
            }
        }
    }


    /**
     * 注册一个广告平台
     * @param platform 广告平台，必须是此对象的派生对象
     */
    public static void register(AdPlatform platform) {
        // There is no duplicate check, so an instance added twice gets every dispatch twice.
        registry.add(platform);
    }




    /**
     * 收到消息时在这里处理，不一定处理全部消息
     * @param key 消息名
     * @param value 消息内容
     */
    public void onMessage(String key,String value) {

    }

    /**
     * 返回平台名称
     */
    public abstract String getName();

    /**
     * 初始化广告平台
     */
    public abstract void init(Context context,Map<String,String> params);

    /**
     * 系统恢复时调用
     */
    public abstract void onResume(Context context);

    /**
     * 系统暂停的时候调用
     */
    public abstract void onPause(Context context);

    public void onEvent(int type, boolean end,int ret) {

    }

    public void onStatus(int status) {

    }

}
