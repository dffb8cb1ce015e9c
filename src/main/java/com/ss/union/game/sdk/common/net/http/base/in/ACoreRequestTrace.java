package com.ss.union.game.sdk.common.net.http.base.in;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

/**
 * A TRACE request; its params go into the query.
 */
public class ACoreRequestTrace extends ACoreRequest<ACoreRequestTrace, OkTraceBuilder> {

    /**
     * Adds no behaviour; url, param and api come from ACoreRequest.
     */
    public ACoreRequestTrace(OkTraceBuilder builder) {
        super(builder);
    }
}
