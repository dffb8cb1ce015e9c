/*
 * Stand-in for the maker's TikTok open API, whose external app can't be had. It plays the app's
 * part: authorize answers at once by starting the request's callerLocalEntry activity with the
 * response, which handleIntent reads back. The user agrees, and the auth code is computed from
 * the caller's package and the scope asked for, unless setCancelled(true) (a test's call) makes
 * the user cancel, which answers CANCEL.
 */
package com.bytedance.sdk.open.aweme;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TikTokOpenApiFactory {
    public static final int CANCEL = -2;
    private static final String TYPE = "open_api.type";
    private static final String ERROR_CODE = "open_api.error_code";
    private static final String ERROR_MSG = "open_api.error_msg";
    private static final String AUTH_CODE = "open_api.auth_code";
    private static volatile boolean cancelled;

    public static void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public static TiktokOpenApi create(final Activity activity, int target) {
        return new TiktokOpenApi() {
            @Override
            public boolean authorize(Authorization.Request request) {
                Intent answer = new Intent().setClassName(activity.getPackageName(), request.callerLocalEntry)
                        .putExtra(TYPE, Authorization.TYPE);
                if (cancelled) {
                    answer.putExtra(ERROR_CODE, CANCEL).putExtra(ERROR_MSG, "用户取消授权");
                } else {
                    answer.putExtra(AUTH_CODE, digest(activity.getPackageName() + "|" + request.scope));
                }
                activity.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
                if (intent == null || intent.getIntExtra(TYPE, 0) != Authorization.TYPE) {
                    handler.onErrorIntent(intent);
                    return false;
                }
                Authorization.Response response = new Authorization.Response();
                response.errorCode = intent.getIntExtra(ERROR_CODE, 0);
                response.errorMsg = intent.getStringExtra(ERROR_MSG);
                response.authCode = intent.getStringExtra(AUTH_CODE);
                handler.onResp(response);
                return true;
            }
        };
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
