/*
 * Runs the SMS-code step of a phone login. Its arguments carry the number, country code, resend
 * wait and scene; a MobileLoginPresenter built with that scene sends codes and logs in, and its
 * answers come back through the MobileLoginContract.View methods. A one-second countDown runnable,
 * posted on the resend view, lowers secondsLeft and redraws the button until it reaches 0. Success
 * closes the page before the result is dispatched, while a wrong code clears the input so the
 * player can type again.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.event.LoginEventReporter;
import com.ss.union.game.sdk.account.helper.VirtualPhoneHelper;
import com.ss.union.game.sdk.account.mobile.MobileLoginContract;
import com.ss.union.game.sdk.account.mobile.MobileLoginPresenter;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

/**
 * The SMS code page: shows where the code went, logs in as soon as the whole code is entered, and
 * offers a new code once the wait is over. Results go out under the scene it was opened in.
 */
public class SmsCodeFragment extends BaseFragment<Object, MobileLoginPresenter> implements MobileLoginContract.View {
    private static final String KEY_MOBILE = "key_mobile";
    private static final String KEY_COUNTRY_CODE = "key_country_code";
    private static final String KEY_RESEND_SECONDS = "key_resend_seconds";
    private static final String KEY_SCENE = "key_login_scene";

    private String mobile;
    private String countryCode;
    private int scene;
    private int secondsLeft;
    private EditText codeInput;
    private TextView errorView;
    private TextView resendView;

    /**
     * Each tick redraws the button, and showResend reposts the tick while secondsLeft is above 0.
     * A wait of 60 therefore runs 60 ticks and ends with resend enabled; the guard keeps a late
     * tick from going below 0.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft > 0) {
                secondsLeft--;
            }
            showResend();
        }
    };

    public static SmsCodeFragment newInstance(String mobile, String countryCode, int resendSeconds, int scene) {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_MOBILE, mobile);
        arguments.putString(KEY_COUNTRY_CODE, countryCode);
        arguments.putInt(KEY_RESEND_SECONDS, resendSeconds);
        arguments.putInt(KEY_SCENE, scene);
        SmsCodeFragment fragment = new SmsCodeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Both the number and the country code are required. A missing resend wait reads 0, so resend
     * is ready at once, and a missing scene reads 1, the plain login.
     */
    @Override
    protected boolean initArgument(Bundle arguments) {
        if (arguments == null) {
            return false;
        }
        mobile = arguments.getString(KEY_MOBILE);
        countryCode = arguments.getString(KEY_COUNTRY_CODE);
        secondsLeft = arguments.getInt(KEY_RESEND_SECONDS);
        scene = arguments.getInt(KEY_SCENE, 1);
        return mobile != null && countryCode != null;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sms_code";
    }

    /**
     * Reads scene, so the presenter gets the argument's scene only if initArgument has run before
     * this.
     */
    @Override
    protected MobileLoginPresenter initPresenter() {
        return new MobileLoginPresenter(scene);
    }

    @Override
    protected void initView() {
        TextView phoneView = findViewById("lg_tv_sms_phone");
        // The lg_sms_code_sent text is formatted with the country code first and the number
        // second.
        phoneView.setText(String.format(ResourceUtils.getString("lg_sms_code_sent"), countryCode, mobile));
        codeInput = findViewById("lg_et_sms_code");
        errorView = findViewById("lg_tv_sms_error");
        resendView = findViewById("lg_tv_sms_resend");
        // Starts the countdown from the wait given in the arguments.
        showResend();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById("lg_btn_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById("lg_btn_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled here as on the phone page: the consent is reset and the game hears -1004.
                close();
                LGPrivacyPolicyManager.setLoginPrivacyChecked(false);
                LoginCallbackManager.getInstance().notifyLoginFail(-1004, "您好，您已取消操作", scene);
                LoginEventReporter.reportCancel(scene);
            }
        });
        // The view is disabled while secondsLeft is above 0, so a tap only requests a code once
        // the wait is over. The new wait comes back through onCodeSent.
        resendView.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.requestSmsCode(mobile, countryCode);
            }
        }));
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // showError clears the input, which fires this watcher with empty text; returning
                // here keeps the error that was just shown visible.
                if (s.length() == 0) {
                    return;
                }
                errorView.setVisibility(View.GONE);
                // A login is sent only when the length equals CODE_LENGTH, so 3 characters wait
                // and a fourth sends the code.
                if (s.length() == VirtualPhoneHelper.CODE_LENGTH && mPresenter != null) {
                    mPresenter.login(mobile, countryCode, s.toString());
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onDestroyView() {
        if (resendView != null) {
            // Removes the pending tick so that it never runs against a view that has been torn
            // down.
            resendView.removeCallbacks(countDown);
        }
        super.onDestroyView();
    }

    /** The resend button: waiting with the seconds left, or ready. */
    private void showResend() {
        // Removing the tick first keeps only one pending when showResend is called mid-countdown,
        // for example from onCodeSent; otherwise the seconds would drop twice each second.
        resendView.removeCallbacks(countDown);
        resendView.setEnabled(secondsLeft == 0);
        if (secondsLeft > 0) {
            resendView.setText(String.format(ResourceUtils.getString("lg_sms_resend_wait"), secondsLeft));
            resendView.postDelayed(countDown, 1000);
        } else {
            resendView.setText(ResourceUtils.getString("lg_sms_resend"));
        }
    }

    private void showError(String msg) {
        codeInput.setText("");
        errorView.setText(msg);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSendCodeError(int code, String msg) {
        showError(msg);
    }

    @Override
    public void onCodeSent(String mobile, String countryCode, int resendSeconds) {
        // Restarts the wait with the given value, for example 60, which disables resend again.
        secondsLeft = resendSeconds;
        showResend();
    }

    @Override
    public void onLoginError(int code, String msg) {
        // The failure is only shown and reported here; the game's callback hears nothing unless
        // the page is closed or a later code succeeds.
        showError(msg);
        LoginEventReporter.reportLoginResult("phone", false, code);
    }

    @Override
    public void onLoginSuccess(User user) {
        // Closes the page first, so it is already gone when the game's callback runs.
        close();
        LoginCallbackManager.getInstance().notifyLoginSuccess(user, scene);
        LoginEventReporter.reportLoginResult("phone", true, 0);
    }
}
