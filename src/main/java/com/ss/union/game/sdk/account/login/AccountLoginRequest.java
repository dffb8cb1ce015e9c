package com.ss.union.game.sdk.account.login;

import android.app.Activity;

import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import org.json.JSONObject;

/**
 * The SDK's own login at the game server, which turns a proof of an account into the SDK's user.
 * loginType is the scene (1 login, 2 bind, 3 switch).
 */
public class AccountLoginRequest {

    /**
     * Logs in with the phone session that the maker's sign-in has just opened.
     */
    public static void requestLogin(int loginType, LGAccountConstant.LoginType type, LoginCallback callback) {
        // Uses whatever session key the account API holds now, so this must follow the sign-in.
        String session = BDAccountDelegate.createBDAccountApi(GlobalApplicationUtils.getContext()).getSessionKey();
        login(loginType, type).param("session_key", session).api(new Answer(callback));
    }

    /**
     * Logs in with a test number whose code was checked here.
     */
    public static void loginWithVirtualMobile(String mobile, String smsCode, int loginType, LoginCallback callback) {
        // The code goes as given; only a test number comes this way.
        login(loginType, LGAccountConstant.LoginType.LOGIN_TYPE_VIRTUAL_PHONE)
                .param("mobile", mobile).param("code", smsCode).api(new Answer(callback));
    }

    /**
     * Logs in as the visitor with that token, or as a new visitor when the token is empty or
     * unknown; the device keeps the visitor for its next guest login.
     */
    public static void guestLogin(String visitorToken, int loginType, final LoginCallback callback) {
        login(loginType, LGAccountConstant.LoginType.LOGIN_TYPE_GUEST)
                .param("visitor_token", visitorToken).api(new Answer(new LoginCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(code, msg);
                    }

                    @Override
                    public void onSuccess(User user) {
                        // The visitor is stored only when there is a top activity; the success
                        // still reaches the callback either way.
                        Activity activity = ActivityUtils.getTopActivity();
                        if (activity != null) {
                            VisitorUser visitor = new VisitorUser();
                            visitor.tokenValid = true;
                            visitor.user = user;
                            // Stored before the callback, so the visitor is kept even if the
                            // callback throws.
                            LGAccountDataUtil.saveUserData2SD(activity, visitor);
                        }
                        callback.onSuccess(user);
                    }
                }));
    }

    /**
     * Logs in again with the token of an earlier login; a token the server no longer knows fails.
     */
    public static void autoLogin(String token, int loginType, LoginCallback callback) {
        login(loginType, LGAccountConstant.LoginType.LOGIN_TYPE_TOKEN).param("token", token).api(new Answer(callback));
    }

    /**
     * Logs in with a TikTok auth code; a bind (loginType 2) joins the TikTok account to the
     * logged-in user's.
     */
    public static void douyinLogin(String authCode, int loginType, LoginCallback callback) {
        // A token is sent only for a bind (loginType 2); other scenes send an empty one.
        login(loginType, LGAccountConstant.LoginType.LOGIN_TYPE_DOUYIN).param("auth_code", authCode)
                .param("token", loginType == 2 ? LGAccountDataUtil.getLoginToken() : "").api(new Answer(callback));
    }

    private static ACoreRequestPost login(int loginType, LGAccountConstant.LoginType type) {
        // Every login posts to the same URL; scene and login_type tell the server which login it
        // is.
        return CoreNetClient.post(CoreUrls.Account.URL_LOGIN).param("scene", loginType).param("login_type", type.getName());
    }

    private static class Answer extends ICoreNetCallback<JSONObject, ACoreRequestPost> {
        private final LoginCallback callback;

        Answer(LoginCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
            JSONObject data = response.data.optJSONObject("data");
            // A reply without data or without a token fails with -1, although the request itself
            // succeeded.
            if (data == null || data.optString("token").isEmpty()) {
                callback.onFail(-1, "no user from the server");
                return;
            }
            callback.onSuccess(User.fromJson(data));
        }

        @Override
        public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
            // The base class handles the error first, then the caller hears it.
            super.onNetError(request, response);
            // A server code of 0 means there was none, so -1 is sent; a missing message falls back
            // to the network-error string.
            callback.onFail(response.serverErrorCode != 0 ? response.serverErrorCode : -1,
                    response.serverErrorMsg != null ? response.serverErrorMsg : ResourceUtils.getString("lg_net_work_error", "网络请求失败，请重试"));
        }
    }
}
