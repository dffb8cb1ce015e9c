package com.ss.union.game.sdk.common.net.http.base.in;

import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;

/**
 * A GET request; its params go into the query.
 */
public class ACoreRequestGet extends ACoreRequest<ACoreRequestGet, OkGetBuilder> {

    /**
     * Adds no behaviour; url, param and api come from ACoreRequest.
     */
    public ACoreRequestGet(OkGetBuilder builder) {
        super(builder);
    }
}
