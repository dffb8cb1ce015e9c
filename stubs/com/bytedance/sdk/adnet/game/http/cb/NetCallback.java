/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the result callback of a
 * request, called on the main thread with the reply or the failure.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

public interface NetCallback<T, R extends NetBuilder> {
    void onResponse(NetResponse<T, R> response);
}
