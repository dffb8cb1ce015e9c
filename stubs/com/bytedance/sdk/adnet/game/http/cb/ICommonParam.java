/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the provider of common
 * headers or params, which the library reads on every request.
 */
package com.bytedance.sdk.adnet.game.http.cb;

import java.util.Map;

public interface ICommonParam {
    Map<String, String> commonParam();
}
