package com.ss.union.game.sdk.common.net.tnc;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Every request of the client passes through here; it goes on unchanged, and one that fails is
 * logged under the client's tag.
 */
public class Ok3TNCInterceptor implements Interceptor {
    private final String tag;

    public Ok3TNCInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            // The request goes on unchanged. Only an IOException is logged, and it is rethrown so
            // the caller still sees the failure.
            return chain.proceed(chain.request());
        } catch (IOException e) {
            LogUtils.log("Ok3TNCInterceptor", tag + ": " + chain.request().url() + " failed: " + e);
            throw e;
        }
    }
}
