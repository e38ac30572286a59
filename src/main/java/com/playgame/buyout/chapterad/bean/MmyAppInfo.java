package com.playgame.buyout.chapterad.bean;

/**
 * The ad host app as it describes itself: its package and version.
 */
public class MmyAppInfo {
    private String packageName;
    private int versionCode;
    private String versionName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /** The host names itself by its package. */
    public String getAppName() {
        // Null until setPackageName is called; no separate name is stored.
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}
