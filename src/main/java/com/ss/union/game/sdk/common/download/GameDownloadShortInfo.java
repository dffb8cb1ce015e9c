package com.ss.union.game.sdk.common.download;

/**
 * A download's progress: bytes saved and the total (0 while unknown).
 */
public class GameDownloadShortInfo {
    /**
     * Both fields are overwritten on each progress update of the same download.
     */
    public long totalBytes;
    public long currentBytes;
}
