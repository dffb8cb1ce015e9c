package com.ss.union.game.sdk.common.net.http.base.in;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;

/**
 * A file download; its params go into the query.
 */
public class ACoreRequestDownload extends ACoreRequest<ACoreRequestDownload, OkDownloadBuilder> {

    public ACoreRequestDownload(OkDownloadBuilder builder) {
        super(builder);
    }
}
