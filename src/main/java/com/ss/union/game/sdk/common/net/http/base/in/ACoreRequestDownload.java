package com.ss.union.game.sdk.common.net.http.base.in;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;

import java.io.File;

/**
 * A file download; its params go into the query.
 */
public class ACoreRequestDownload extends ACoreRequest<ACoreRequestDownload, OkDownloadBuilder> {

    /** Progress (bytes so far, total or -1), the saved file or the failure, on the main thread. */
    public interface FileCallback extends OkDownloadBuilder.FileCallback {
    }

    public ACoreRequestDownload(OkDownloadBuilder builder) {
        super(builder);
    }

    /**
     * Saves the reply's body into the file.
     */
    public void download(File file, FileCallback callback) {
        // Does not go through api, so the reply reaches the callback directly and never goes
        // through dispatch.
        builder.download(file, callback);
    }
}
