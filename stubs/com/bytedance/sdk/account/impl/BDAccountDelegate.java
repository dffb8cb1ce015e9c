/*
 * Stand-in for the maker's account sign-in service, which can't be had. It sends no SMS: sendCode
 * makes a 4-digit code for the number and keeps it (sentCode reads it, as the phone would show
 * it); quickLogin accepts only the code last sent to that same number, once, and opens a session
 * computed from the number; loginByTicket opens the same session for the number that the carrier
 * stand-in (carrier.OneKeyService) gave the ticket for. Callbacks come on the main thread, after the call returns.
 */
package com.bytedance.sdk.account.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.account.api.IBDAccountAPI;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.LoginByTicketCallback;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;

import carrier.OneKeyService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Every caller shares the one Account, and its methods and sentCode all lock on it. sendCode
 * always succeeds and puts a fresh code in place of the last one for that number, so
 * SendCodeCallback.onError and onNeedSecureCaptcha are never called. A wrong code in quickLogin
 * leaves the sent code in place for another try. The session key is the SHA-256 hex of "session:"
 * plus the number. loginByTicket adds "+86-" in front of the number, so a ticket for <number> and
 * a code login for "+86-<number>" give the same key.
 */
public class BDAccountDelegate {
    private static final int RESEND_SECONDS = 60;
    private static final int ERROR_WRONG_CODE = 1202;
    private static final int ERROR_WRONG_TICKET = 1203;
    private static final Account ACCOUNT = new Account();

    public static IBDAccountAPI createBDAccountApi(Context context) {
        return ACCOUNT;
    }

    /**
     * The code last sent to the number ("<country code>-<number>"), or null.
     */
    public static String sentCode(String mobile) {
        synchronized (ACCOUNT) {
            return ACCOUNT.codes.get(mobile);
        }
    }

    private static final class Account implements IBDAccountAPI {
        private final Map<String, String> codes = new HashMap<>();
        private final SecureRandom random = new SecureRandom();
        private final Handler main = new Handler(Looper.getMainLooper());
        private String sessionKey = "";

        @Override
        public synchronized void sendCode(String mobile, String captcha, int type, final SendCodeCallback callback) {
            codes.put(mobile, String.format("%04d", random.nextInt(10000)));
            final MobileApiResponse<SendCodeQueryObj> response = new MobileApiResponse<>();
            response.success = true;
            response.mobileObj = new SendCodeQueryObj();
            response.mobileObj.mResendTime = RESEND_SECONDS;
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        }

        @Override
        public synchronized void quickLogin(String mobile, String smsCode, String captcha, final QuickLoginCallback callback) {
            final MobileApiResponse<QuickLoginQueryObj> response = new MobileApiResponse<>();
            String sent = codes.get(mobile);
            if (sent != null && sent.equals(smsCode)) {
                codes.remove(mobile);
                sessionKey = digest("session:" + mobile);
                response.success = true;
                response.mobileObj = new QuickLoginQueryObj();
                response.mobileObj.mSessionKey = sessionKey;
            } else {
                response.error = ERROR_WRONG_CODE;
                response.errorMsg = "验证码错误,请重新输入";
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (response.success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response, response.error);
                    }
                }
            });
        }

        @Override
        public synchronized void loginByTicket(String ticket, final LoginByTicketCallback callback) {
            final LoginByTicketResponse response = new LoginByTicketResponse();
            String number = OneKeyService.redeem(ticket);
            if (number != null) {
                sessionKey = digest("session:+86-" + number);
                response.success = true;
            } else {
                response.error = ERROR_WRONG_TICKET;
                response.errorMsg = "一键登录凭证无效";
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (response.success) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response, response.error);
                    }
                }
            });
        }

        @Override
        public synchronized String getSessionKey() {
            return sessionKey;
        }
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
