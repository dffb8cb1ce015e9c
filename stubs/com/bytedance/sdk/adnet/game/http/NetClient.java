/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the client, set up once
 * through its builder chain, that hands every request on to OkHttp.
 *
 * One setting: the system property "lg.sdk.server" (a base URL such as http://127.0.0.1:PORT)
 * points every request at that server, keeping the request's path and query. Without it requests
 * go to the hosts they name.
 */
package com.bytedance.sdk.adnet.game.http;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetClient {
    /** The system property holding the base URL that every request is sent to. */
    public static final String SERVER_PROPERTY = "lg.sdk.server";

    /** Before init, a plain client with no common headers or params. */
    private static volatile NetClient instance = new NetClient(new OkHttpClient(), null, null, null);

    private final OkHttpClient client;
    private final ICommonParam headers;
    private final ICommonParam params;
    private final LogCallback log;

    private NetClient(OkHttpClient client, ICommonParam headers, ICommonParam params, LogCallback log) {
        this.client = client;
        this.headers = headers;
        this.params = params;
        this.log = log;
    }

    public static Builder init(Context context) {
        return new Builder();
    }

    public static NetClient getInstance() {
        return instance;
    }

    public static OkGetBuilder get() {
        return new OkGetBuilder();
    }

    public static OkPostBuilder post() {
        return new OkPostBuilder();
    }

    public static OkHeadBuilder head() {
        return new OkHeadBuilder();
    }

    public static OkTraceBuilder trace() {
        return new OkTraceBuilder();
    }

    public static OkDownloadBuilder download() {
        return new OkDownloadBuilder();
    }

    public static void cancelAll() {
        instance.client.dispatcher().cancelAll();
    }

    /**
     * Cancels the requests sent to the given URL (a request's sign is the URL it was built with).
     */
    public static void cancel(String sign) {
        List<Call> calls = new ArrayList<>(instance.client.dispatcher().queuedCalls());
        calls.addAll(instance.client.dispatcher().runningCalls());
        for (Call call : calls) {
            if (sign != null && sign.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** The common headers as their provider gives them now. */
    public Map<String, String> commonHeaders() {
        return read(headers);
    }

    /** The common params as their provider gives them now. */
    public Map<String, String> commonParams() {
        return read(params);
    }

    private static Map<String, String> read(ICommonParam provider) {
        Map<String, String> values = provider != null ? provider.commonParam() : null;
        return values != null ? new HashMap<>(values) : new HashMap<String, String>();
    }

    public Call newCall(Request request) {
        return client.newCall(request);
    }

    /**
     * The URL a request goes to: the given one, or, when the server property is set, the same
     * path and query on that server.
     */
    public static HttpUrl target(String url) {
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return target;
        }
        HttpUrl base = HttpUrl.get(server);
        return target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    public void log(String line) {
        if (log != null && log.isOpen() && !log.interceptorLog(line)) {
            Log.d(log.logTag(), line);
        }
    }

    public static class Builder {
        private final OkHttpClient.Builder client = new OkHttpClient.Builder();
        private ICommonParam headers;
        private ICommonParam params;
        private LogCallback log;

        /** Keeps the cookies that the server sets and sends them back. */
        public Builder cookieOpen() {
            client.cookieJar(new MemoryCookieJar());
            return this;
        }

        public Builder dns(Dns dns) {
            client.dns(dns);
            return this;
        }

        /** An interceptor that every request passes through. */
        public Builder tnc(Interceptor interceptor) {
            client.addInterceptor(interceptor);
            return this;
        }

        public Builder log(LogCallback log) {
            this.log = log;
            return this;
        }

        public Builder commonHeader(ICommonParam headers) {
            this.headers = headers;
            return this;
        }

        public Builder commonParam(ICommonParam params) {
            this.params = params;
            return this;
        }

        public NetClient build() {
            instance = new NetClient(client.build(), headers, params, log);
            return instance;
        }
    }

    /** Cookies in memory, by host and name; expired ones are not sent. */
    private static class MemoryCookieJar implements CookieJar {
        private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            Map<String, Cookie> byName = cookies.get(url.host());
            if (byName == null) {
                byName = new ConcurrentHashMap<>();
                cookies.put(url.host(), byName);
            }
            for (Cookie cookie : list) {
                byName.put(cookie.name(), cookie);
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> list = new ArrayList<>();
            Map<String, Cookie> byName = cookies.get(url.host());
            if (byName != null) {
                for (Cookie cookie : byName.values()) {
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        list.add(cookie);
                    }
                }
            }
            return list;
        }
    }
}
