package com.ss.union.game.sdk.common.download;

/**
 * How a download goes, from idle to installed.
 */
public interface GameDownloadStatusChangeListener {
    /**
     * Listener for the whole life of one download, from idle through install.
     */
    void onIdle();

    void onDownloadStart();

    /**
     * Called for each progress update; percent tells how far the download has got.
     */
    void onDownloadActive(GameDownloadShortInfo info, int percent);

    void onDownloadPaused(GameDownloadShortInfo info, int percent);

    /** info is null when the download could not start. */
    void onDownloadFailed(GameDownloadShortInfo info);

    void onDownloadFinished(GameDownloadShortInfo info);

    void onInstalled(GameDownloadShortInfo info);
}
