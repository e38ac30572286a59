/*
 * Mutable holder of one download's id, status, byte progress, file name, failure status and
 * Wi-Fi-only flag.
 */
package com.ss.union.game.sdk.common.download;

/**
 * The state of one download.
 */
public class GameDownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;
}
