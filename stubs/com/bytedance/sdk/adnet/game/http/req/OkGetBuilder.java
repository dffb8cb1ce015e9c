/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the builder of a GET request;
 * the params go into the query.
 */
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public class OkGetBuilder extends NetBuilder {
    public OkGetBuilder() {
        super("GET");
    }
}
