/*
 * Stand-in for the maker's open API (see TikTokOpenApiFactory).
 */
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;

public interface TiktokOpenApi {
    /** Sends the request to the external app; false when it can't be sent. */
    boolean authorize(Authorization.Request request);

    /** Reads the external app's answer from the intent that started the entry activity. */
    boolean handleIntent(Intent intent, TikTokApiEventHandler handler);
}
