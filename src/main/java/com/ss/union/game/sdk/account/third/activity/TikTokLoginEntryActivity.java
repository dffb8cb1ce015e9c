/*
 * Receives authorization results from the TikTok open SDK. onCreate passes the launching intent to
 * the SDK's handleIntent, which calls back onResp, or onErrorIntent for an intent it cannot
 * handle. Results are forwarded to the listener held by TikTokAuthManager, after which the manager
 * is released and the activity finishes.
 */
package com.ss.union.game.sdk.account.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TikTokApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.ss.union.game.sdk.account.third.TikTokAuthManager;
import com.ss.union.game.sdk.log.Logger;

/**
 * 兼容抖音授权使用
 */
public class TikTokLoginEntryActivity extends Activity implements TikTokApiEventHandler {
    TiktokOpenApi tikTokOpenApi;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity passes itself as the event handler, so the SDK's callbacks come back to the
        // methods below.
        this.tikTokOpenApi = TikTokOpenApiFactory.create(this, 1);
        this.tikTokOpenApi.handleIntent(this.getIntent(), this);
    }

    public void onReq(BaseReq baseReq) {
    }

    public void onResp(BaseResp baseResp) {
        this.logMessage("dyOauth onResp() type:" + baseResp.getType());
        // Only responses of type 2 are cast to Authorization.Response; any other type is logged
        // and ignored.
        if (baseResp.getType() == 2) {
            Authorization.Response authResp = (Authorization.Response)baseResp;
            if (baseResp.isSuccess()) {
                this.handleAuthCode(authResp.authCode);
            } else {
                this.handleAuthFail(authResp.errorCode, authResp.errorMsg);
            }

        }
    }

    public void onErrorIntent(Intent intent) {
        // A fixed code of -202 is reported when the SDK cannot handle the intent.
        this.handleAuthFail(-202, "系统错误，请稍后再试");
    }

    private void handleAuthCode(String authCode) {
        this.logMessage("dyOauth onSuc()");
        TikTokAuthManager.AuthListener authListener = TikTokAuthManager.getInstance().getAuthListener();
        // With no listener, this returns without releasing the manager or finishing the activity.
        if (authListener == null) {
            return;
        }
        authListener.onSuccess(authCode);
        this.finishAuth();
    }

    private void handleAuthFail(int code, String msg) {
        this.logMessage("dyOauth onFail() code:" + code + ",msg:" + msg);
        TikTokAuthManager.AuthListener authListener = TikTokAuthManager.getInstance().getAuthListener();
        if (authListener == null) {
            return;
        }
        authListener.onFail(code, msg);
        this.finishAuth();
    }

    private void finishAuth() {
        // The manager is released before finish, so its listener is let go once a result has been
        // delivered.
        TikTokAuthManager.getInstance().release();
        this.finish();
    }

    public void logMessage(String msg) {
        Logger.log(msg);
    }
}
