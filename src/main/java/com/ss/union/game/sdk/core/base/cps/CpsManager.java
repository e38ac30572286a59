/*
 * Loads the CPS channel configuration once, from the asset "lg-cps-sdk-services.json", when the
 * singleton is first built, and answers queries from it. The asset is read as UTF-8 text and
 * parsed as JSON; if the text is not plain JSON, XORUtils.decrypt is tried instead. A non-empty
 * "simpleCps" value marks a simple channel and stops loading there, which leaves enabled false and
 * the config at its empty defaults. Otherwise a full CpsConfig is built and enabled becomes true.
 * Any failure leaves every field at its default.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.XORUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CpsManager implements CpsProvider {
    private boolean enabled;
    private boolean simpleCpsEnabled;
    private String simpleCpsChannel;
    private static volatile CpsManager instance;
    private CpsConfig config;

    /**
     * Package-private so that outside code goes through getInstance; init runs here, so building
     * the instance performs asset I/O on the calling thread.
     */
    CpsManager() {
        simpleCpsEnabled = false;
        simpleCpsChannel = "";
        enabled = false;
        config = new CpsConfig();
        init();
    }

    /**
     * Double-checked locking on a volatile field.
     */
    public static CpsManager getInstance() {
        if (instance == null) {
            synchronized (CpsManager.class) {
                if (instance == null) {
                    instance = new CpsManager();
                }
            }
        }
        return instance;
    }

    /**
     * If the plain text fails to parse, one decrypt-and-parse attempt follows; if that also fails,
     * the exception reaches initFromAssets, which treats it as no configuration.
     */
    private static JSONObject parseJson(String json) throws Exception {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            //如果不是明文的json，就尝试用xor解码和解析json
            String newStr = XORUtils.decrypt(json);
            CpsLog.d("解析sdk参数成功： " + newStr);
            return new JSONObject(newStr);
        }
    }


    private void init() {
        long start = System.currentTimeMillis();
        initFromAssets(GlobalApplicationUtils.getContext());
        long cost = System.currentTimeMillis() - start;
        CpsLog.d("CPS初始化耗时："+cost+"ms");
    }


    @Override
    public boolean isEnable() {
        return enabled;
    }

    /**
     * Only a fully enabled config lets the parsed push flag decide; simple channels and failed
     * loads report push as enabled.
     */
    @Override
    public boolean isPushEnable() {
        if (isEnable()) {
            CpsLog.d("cps有push： " + config.pushEnabled);
            return config.pushEnabled;
        } else {
            return true;
        }
    }

    /**
     * Returns null when the config is not enabled or when codeId has no mapping.
     */
    @Override
    public String getAdCpsCodeId(String codeId) {
        if (!isEnable()) {
            return null;
        }
        return config.adCodeMap.get(codeId);
    }

    /**
     * Copies the stream in 8 KB chunks until read returns -1, then decodes all the bytes as UTF-8
     * at once, so multi-byte characters split across chunks still decode correctly.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buffer = new byte[8 * 1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            bo.write(buffer, 0, len);
        }
        return bo.toString("UTF-8");
    }

    private boolean initFromAssets(Context context) {
        InputStream ins = null;
        try {
            ins = context.getAssets().open("lg-cps-sdk-services.json");
            String content = readStream(ins);
            JSONObject json = parseJson(content);

            if (checkSimpleCps(json)) {
                CpsLog.d("初始化cps配置成功", "简单的CPS渠道");
                return true;
            }

            //开始真正初始化
            this.config = new CpsConfig(json);
            this.enabled = true;
            CpsLog.d("初始化cps配置成功", "换参数的CPS渠道");
            return true;
        } catch (Exception e) {
            CpsLog.d("初始化cps配置失败，若未接入cps渠道可忽略此异常", Log.getStackTraceString(e), e);
            return false;
        } finally {
            // Errors while closing are swallowed so they cannot replace the method's return value.
            if (ins != null) {
                try {
                    ins.close();
                } catch (Throwable ignored) {
                }
            }
        }

    }

    private boolean checkSimpleCps(JSONObject json){
        String simpleCps = json.optString("simpleCps");
        if(!TextUtils.isEmpty(simpleCps)){
            this.simpleCpsEnabled = true;
            this.simpleCpsChannel = simpleCps;
        }
        return this.simpleCpsEnabled;
    }
    /**
     * A missing or empty mapping is fatal. When logging is open, forceE throws first; otherwise
     * the explicit throw follows. On a simple or unloaded channel the map is empty, so every key
     * fails.
     */
    @Override
    public String replace(String key) {
        String value = config.cpReplaceMap.get(key);
        if (TextUtils.isEmpty(value)) {
            CpsLog.forceE("cp替换三方sdk参数失败:参数=" + key);
            throw new RuntimeException("cp替换三方sdk参数失败:参数=" + key);
        }
        CpsLog.d("cpReplace替换参数: 参数" + key + "====>" + value);
        return value;
    }

    @Override
    public boolean isSimpleCpsChannel() {
        return simpleCpsEnabled;
    }
}
