package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A request of the SDK's HTTP client, handed back to its callback.
 */
public interface ICoreNetRequest {
}
