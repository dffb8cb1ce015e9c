/*
 * Holds the listener of the one TikTok authorisation in progress. authorize stores it before
 * sending the request, so that the entry activity can fetch it when the answer arrives.
 */
package com.ss.union.game.sdk.account.third;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.ss.union.game.sdk.account.third.activity.TikTokLoginEntryActivity;

/**
 * The TikTok authorisation in progress: sends the request to the external app, whose answer
 * reaches TikTokLoginEntryActivity, which hands it to the listener kept here.
 */
public class TikTokAuthManager {
    private static final TikTokAuthManager INSTANCE = new TikTokAuthManager();
    /**
     * Volatile because it is set by the caller and read by whoever handles the answer, possibly on
     * another thread.
     */
    private volatile AuthListener authListener;

    public interface AuthListener {
        void onSuccess(String authCode);

        void onFail(int code, String msg);
    }

    public static TikTokAuthManager getInstance() {
        return INSTANCE;
    }

    public void authorize(Activity activity, AuthListener listener) {
        // A second call replaces the first listener, and the first is never answered.
        authListener = listener;
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info";
        request.callerLocalEntry = TikTokLoginEntryActivity.class.getName();
        // A null activity or a refused request fails at once. The listener is cleared first, then
        // told of the failure with -1.
        if (activity == null || !TikTokOpenApiFactory.create(activity, 1).authorize(request)) {
            release();
            listener.onFail(-1, "抖音授权失败，请稍后再试");
        }
    }

    public AuthListener getAuthListener() {
        return authListener;
    }

    public void release() {
        authListener = null;
    }
}
