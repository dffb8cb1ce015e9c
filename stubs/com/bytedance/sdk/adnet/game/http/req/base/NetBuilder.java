/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the base request builder.
 * It hands each request on to OkHttp through NetClient: the params go into the query (or the body,
 * where a builder has one), and the common params and headers are read from their providers at
 * send time.
 */
package com.bytedance.sdk.adnet.game.http.req.base;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class NetBuilder {
    private final String method;
    private String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();

    protected NetBuilder(String method) {
        this.method = method;
    }

    public void url(String url) {
        this.url = url;
    }

    public void param(String key, Object value) {
        params.put(key, value);
    }

    /**
     * The request body, or null when the params go into the query.
     */
    protected RequestBody body() {
        return null;
    }

    /**
     * The request to send: the URL with the common params (and the params, without a body), the
     * common headers.
     *
     * @throws RuntimeException when the URL can't be parsed or OkHttp refuses a header
     */
    protected Request request() {
        NetClient client = NetClient.getInstance();
        HttpUrl.Builder target = NetClient.target(url).newBuilder();
        for (Map.Entry<String, String> entry : client.commonParams().entrySet()) {
            if (entry.getValue() != null) {
                target.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        RequestBody body = body();
        if (body == null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                target.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request.Builder builder = new Request.Builder().url(target.build()).method(method, body).tag(url);
        for (Map.Entry<String, String> entry : client.commonHeaders().entrySet()) {
            if (entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Sends the request. The callback runs on the main thread with the reply: its body as text,
     * and as JSON in data when it is a JSON object; a request that fails carries the error.
     */
    public void enqueue(final NetCallback<JSONObject, NetBuilder> callback) {
        final NetClient client = NetClient.getInstance();
        final NetResponse<JSONObject, NetBuilder> reply = new NetResponse<>();
        Request request;
        try {
            request = request();
        } catch (RuntimeException e) {
            // a URL that can't be parsed, or a header value that OkHttp refuses
            fail(reply, e, callback);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                client.log(method + " " + url + " failed: " + e);
                fail(reply, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                client.log(method + " " + url + " -> " + response.code());
                try (ResponseBody body = response.body()) {
                    reply.httpCode = response.code();
                    reply.httpMessage = response.message();
                    for (String name : response.headers().names()) {
                        reply.headers.put(name, response.header(name));
                    }
                    reply.httpBody = body != null ? body.string() : "";
                    reply.data = parse(reply.httpBody);
                } catch (IOException e) {
                    fail(reply, e, callback);
                    return;
                }
                deliver(reply, callback);
            }
        });
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    private static void fail(NetResponse<JSONObject, NetBuilder> reply, Throwable error, NetCallback<JSONObject, NetBuilder> callback) {
        reply.code = -1;
        reply.message = String.valueOf(error.getMessage());
        reply.error = error;
        deliver(reply, callback);
    }

    private static void deliver(final NetResponse<JSONObject, NetBuilder> reply, final NetCallback<JSONObject, NetBuilder> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(reply);
            }
        });
    }
}
