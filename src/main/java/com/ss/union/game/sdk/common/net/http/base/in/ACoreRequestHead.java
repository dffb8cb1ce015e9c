package com.ss.union.game.sdk.common.net.http.base.in;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;

/**
 * A HEAD request; its params go into the query.
 */
public class ACoreRequestHead extends ACoreRequest<ACoreRequestHead, OkHeadBuilder> {

    /**
     * Adds no behaviour; url, param and api come from ACoreRequest.
     */
    public ACoreRequestHead(OkHeadBuilder builder) {
        super(builder);
    }
}
