package com.ss.union.game.sdk.common.net.http.base.in;

import android.util.Log;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * The result of a request, on the main thread: onNetSuccess for a reply whose message is
 * "success", onNetError for anything else. Subclasses override what they need and may call super.
 */
public abstract class ICoreNetCallback<T, R extends ICoreNetRequest> {

    public void onNetSuccess(R request, CoreNetResponse<T, R> response) {
    }

    /**
     * Logs a warning with the HTTP code, the server code, the message and the log id. An override
     * that skips super loses this log.
     */
    public void onNetError(R request, CoreNetResponse<T, R> response) {
        LogUtils.log(Log.WARN, LogUtils.COMMON_TAG, "net error: http " + response.httpCode + ", code " + response.serverErrorCode
                + ", " + response.serverErrorMsg + ", logid " + response.logid, response.error);
    }
}
