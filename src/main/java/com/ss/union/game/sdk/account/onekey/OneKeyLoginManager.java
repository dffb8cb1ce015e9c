package com.ss.union.game.sdk.account.onekey;

import android.app.Activity;

import com.bytedance.sdk.account.api.response.LoginByTicketResponse;
import com.bytedance.sdk.account.impl.BDAccountDelegate;
import com.bytedance.sdk.account.mobile.thread.call.LoginByTicketCallback;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.callback.IOneKeyLoginCallBack;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import carrier.OneKeyService;

/**
 * The carrier's one-key login: authorize asks the carrier for this device's number (kept masked,
 * with the carrier, until release); login turns the carrier's ticket for it into the account
 * service's phone session.
 */
public class OneKeyLoginManager {
    /**
     * There is one instance for the process, so the kept number and carrier are shared by every
     * caller until release.
     */
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private String phone;
    private String carrier;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void authorize(final IAuthorizeCallBack callback) {
        // The carrier is read once before the pre-authorisation and is kept with the number its
        // answer brings.
        final String operator = OneKeyService.carrier();
        OneKeyService.preAuthorize(new OneKeyService.Callback() {
            @Override
            public void onSuccess(String maskedNumber) {
                // The number and carrier are stored only on success. A failure leaves those of an
                // earlier authorize in place.
                phone = maskedNumber;
                carrier = operator;
                callback.onSuccess(maskedNumber, operator);
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /**
     * Only this and a successful authorize change the fields, so the getters return null before
     * the first success and after this call.
     */
    public void release() {
        phone = null;
        carrier = null;
    }

    public String getPhone() {
        return phone;
    }

    /** "mobile", "unicom" or "telecom". */
    public String getCarrier() {
        return carrier;
    }

    public void login(final Activity activity, final IOneKeyLoginCallBack callback) {
        OneKeyService.getToken(new OneKeyService.Callback() {
            @Override
            public void onSuccess(String ticket) {
                // The ticket is spent at once on the account service. The callback gets only its
                // response, never the ticket.
                BDAccountDelegate.createBDAccountApi(activity).loginByTicket(ticket, new LoginByTicketCallback() {
                    @Override
                    public void onSuccess(LoginByTicketResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(LoginByTicketResponse response, int error) {
                        // The numeric error becomes a string so that it shares onFail with the
                        // carrier's codes. parseErrorCode turns it back.
                        callback.onFail(String.valueOf(error), response.errorMsg);
                    }
                });
            }

            @Override
            public void onFail(String code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    /** The carrier's or the account service's code as a number; -1 when it is none. */
    public static int parseErrorCode(String code) {
        // A null or non-numeric code also throws NumberFormatException, so it gives -1 too.
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The message shown for a failed one-key login, whatever its code. */
    public static int getErrorMessageResId(int code) {
        return ResourceUtils.getStringIdByName("lg_login_onekey_fail");
    }
}
