package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's HTTP client: one OkNetClientImpl behind static calls.
 */
public class CoreNetClient {
    /**
     * One shared client; every static call, init included, goes to it.
     */
    private static final OkNetClientImpl CLIENT = new OkNetClientImpl();

    public static void init(Context context, String tag) {
        CLIENT.init(context, tag);
    }

    public static ACoreRequestGet get(String url) {
        return CLIENT.get(url);
    }

    public static ACoreRequestPost post(String url) {
        return CLIENT.post(url);
    }

    public static ACoreRequestHead head(String url) {
        return CLIENT.head(url);
    }

    public static ACoreRequestTrace trace(String url) {
        return CLIENT.trace(url);
    }

    public static ACoreRequestDownload download(String url) {
        return CLIENT.download(url);
    }

    /**
     * Cancels every pending request of the shared client, not only the caller's.
     */
    public static void cancelAll() {
        CLIENT.cancelAll();
    }

    public static void cancel(String sign) {
        CLIENT.cancel(sign);
    }

    public static void commonHeader(String key, String value) {
        CLIENT.commonHeader(key, value);
    }

    public static Map<String, String> commonHeaders() {
        return CLIENT.commonHeaders();
    }

    public static void commonParam(String key, String value) {
        CLIENT.commonParam(key, value);
    }

    /**
     * The params sent in every request's query; never null.
     */
    public static Map<String, String> commonUrlParams() {
        return CLIENT.commonUrlParams();
    }

    /**
     * Hands a request's reply to the client (used by ACoreRequest.api): a JSON reply goes through
     * dispatchJsonResponse, anything else (no reply, or a body that is not JSON) through
     * dispatchRawResponse, which reports it as an error.
     */
    public static <R extends ICoreNetRequest> void dispatch(R request, NetResponse<JSONObject, ? extends NetBuilder> reply,
                                                            ICoreNetCallback<JSONObject, R> callback) {
        // Only data decides the path; the HTTP status is not looked at here.
        if (reply.data != null) {
            CLIENT.dispatchJsonResponse(request, reply, callback);
        } else {
            CLIENT.dispatchRawResponse(request, reply, callback);
        }
    }
}
