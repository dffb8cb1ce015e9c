package com.ss.union.game.sdk.common.download;

/**
 * A download's states, told on the main thread. GameDownloadManager has no pause and does not
 * watch the installer, so it never tells onDownloadPaused or onInstalled.
 */
public interface GameDownloadStatusChangeListener {
    /**
     * Told at bind, when no download of that id is running.
     */
    void onIdle();

    void onDownloadStart();

    /**
     * percent runs from 0 to 100 and stays 0 while the total is unknown.
     */
    void onDownloadActive(GameDownloadShortInfo info, int percent);

    void onDownloadPaused(GameDownloadShortInfo info, int percent);

    void onDownloadFailed(GameDownloadShortInfo info);

    void onInstalled(GameDownloadShortInfo info);

    void onDownloadFinished(GameDownloadShortInfo info);
}
