package com.ss.union.game.sdk.common.net.http.base.in;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.common.net.CoreNetClient;

import org.json.JSONObject;

/**
 * A request around one library builder: url and param fill it, api sends it and hands the reply
 * to the client's dispatch. S is the request type that url and param return.
 */
public abstract class ACoreRequest<S extends ACoreRequest<S, B>, B extends NetBuilder> implements ICoreNetRequest {
    protected final B builder;

    protected ACoreRequest(B builder) {
        this.builder = builder;
    }

    /**
     * The cast holds because every subclass passes itself as S, as ACoreRequestGet does.
     */
    @SuppressWarnings("unchecked")
    private S self() {
        return (S) this;
    }

    /**
     * Returns S, so chained calls keep the subclass type, for example url(...).download(file, cb)
     * on a download request.
     */
    public S url(String url) {
        builder.url(url);
        return self();
    }

    public S param(String key, Object value) {
        builder.param(key, value);
        return self();
    }

    /**
     * Sends the request; the callback gets the result on the main thread.
     */
    public void api(final ICoreNetCallback<JSONObject, S> callback) {
        // The same object that the caller built is handed to dispatch and then to the callback.
        final S request = self();
        builder.enqueue(new NetCallback<JSONObject, NetBuilder>() {
            @Override
            public void onResponse(NetResponse<JSONObject, NetBuilder> response) {
                CoreNetClient.dispatch(request, response, callback);
            }
        });
    }
}
