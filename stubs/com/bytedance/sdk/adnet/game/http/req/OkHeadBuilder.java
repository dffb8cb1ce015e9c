/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the builder of a HEAD request;
 * the params go into the query.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkHeadBuilder extends NetBuilder {
    public OkHeadBuilder() {
        super("HEAD");
    }
}
