/*
 * Abstract contract for the SDK's HTTP client: setup, one request factory per HTTP method plus
 * file download, cancellation, and headers and params shared by requests. Callers build a request
 * from a factory, fill it, then send it.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

import android.content.Context;

import java.util.Map;

/**
 * The SDK's HTTP client, apart from the library that does the work.
 */
public abstract class ACoreNetClient {

    public abstract void init(Context context, String tag);

    public abstract ACoreRequestGet get(String url);

    public abstract ACoreRequestPost post(String url);

    public abstract ACoreRequestHead head(String url);

    public abstract ACoreRequestTrace trace(String url);

    public abstract ACoreRequestDownload download(String url);

    public abstract void cancelAll();

    public abstract void cancel(String sign);

    public abstract void commonHeader(String key, String value);

    public abstract Map<String, String> commonHeaders();

    /**
     * commonParam adds one shared param; commonUrlParams and commonHeaders read the shared maps
     * back.
     */
    public abstract void commonParam(String key, String value);

    public abstract Map<String, String> commonUrlParams();
}
