/*
 * Abstract phone-number login screen that subclasses specialise by supplying the title, the
 * alternative-way text and a scene number (1 normal, 2 bind, 3 switch). initView binds the views
 * and sets visibility by scene and config, and initListener wires the clicks; every login action
 * is gated by the privacy checkbox, whose state is shared through LGPrivacyPolicyManager. The
 * phone path strips spaces and asks the presenter for an SMS code; its onSmsCodeSent callback then
 * navigates to SmsCodeFragment. Guest and Douyin logins go straight to the presenter, whose
 * success callbacks close the screen and notify LoginCallbackManager with the scene. currentArea
 * drives the input length limit, the Next button's validity check and the area code sent with the
 * phone number.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.callback.LoginCallbackManager;
import com.ss.union.game.sdk.account.event.LoginEventReporter;
import com.ss.union.game.sdk.account.model.PhoneArea;
import com.ss.union.game.sdk.account.presenter.NormalLoginContract;
import com.ss.union.game.sdk.account.presenter.NormalLoginPresenter;
import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.KeyboardUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpannableStringUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

/**
 * 基础登录
 *
 */

public abstract class BaseNormalLoginFragment extends BaseFragment implements NormalLoginContract.LoginView {
    //是否显示关闭按钮的参数 key
    protected static String showCloseBtnKey = "key_is_show_close_btn";
    /**
     * Created in initListener and released in onDestroyView, so keyboard callbacks stop once the
     * view is gone.
     */
    private KeyboardUtils.KeyboardObserver keyboardObserver;
    //适龄提示图标
    private AgeTipsImageView ageTipsView;

    private View loginRootView;
    private View loginContentView;
    private View backButton;
    private View closeButton;
    private TextView titleView;
    private TextView phoneAreaView;
    private View phoneAreaSelectView;
    private EditText phoneInput;
    private View clearPhoneView;
    private TextView nextButton;
    private View thirdLoginTitleContainer;
    private TextView otherWayView;
    private View thirdLoginContainer;
    private View guestLoginView;
    private View douyinLoginView;
    private TextView privacyView;

    private View areaSelectRoot;
    private View areaCnView;
    private View areaTwnView;
    private View areaHkView;
    private View areaMacaoView;

    /**
     * Mirrors the shared login-privacy flag; a login action runs only while it is checked.
     */
    private CheckBox privacyCheckBox;

    // 当前选择的手机号地区
    private PhoneArea currentArea = PhoneArea.CN;

    /**
     * Shown in titleView by initView.
     */
    protected abstract String getTitleText();

    protected abstract String getOtherWayText();

    //登录场景：1 普通登录，2 绑定，3 切换
    protected abstract int getScene();

    //控制关闭按钮是否显示的布尔变量标识
    private boolean showCloseBtn = false;

    // 创建 Presenter ，返回的 Presenter 会与当前 View 组成 MVP 的方式
    @Override
    protected IPresenter initPresenter() {

        // Delegating lets subclasses override createPresenter; its NormalLoginPresenter return
        // type is what makes the casts of mPresenter in the login methods hold.
        return createPresenter();
    }

    /**
     * Products matching the config flag get the layout variant with a logo; all others get the
     * plain layout.
     */
    @Override
    protected String getLayoutId() {
        //判断是否有logo图片
        if (ConfigManager.AppConfig.appIsOhayooProduct()) {
            return "lg_fragment_normal_login_logo";
        }
        return "lg_fragment_normal_login";
    }

    /**
     * A null bundle or a missing key keeps the default false, so the close button stays hidden;
     * the method always returns true.
     */
    @Override
    protected boolean initArgument(Bundle argument) {
        if (argument != null) {
            showCloseBtn = argument.getBoolean(showCloseBtnKey, showCloseBtn);
        }
        return true;
    }

    protected NormalLoginPresenter createPresenter() {
        // The scene value from getScene (1 normal, 2 bind, 3 switch) is fixed into the
        // presenter when it is created.
        return new NormalLoginPresenter(getScene());
    }

    @Override
    protected void initView() {
        loginRootView = findViewById("lg_login_root");
        loginContentView = findViewById("lg_login_content");
        backButton = findViewById("lg_btn_back");
        closeButton = findViewById("lg_btn_close");
        titleView = (TextView) findViewById("lg_tt_ss_base_container_title");
        phoneAreaView = (TextView) findViewById("lg_tv_phone_area");
        phoneAreaSelectView = findViewById("lg_btn_input_phone_select");
        phoneInput = (EditText) findViewById("lg_et_input_phone");
        clearPhoneView = findViewById("lg_slice_iv");
        nextButton = (TextView) findViewById("lg_btn_next");
        thirdLoginTitleContainer = findViewById("lg_tt_ss_login_third_title_container");
        otherWayView = (TextView) findViewById("lg_tv_login_other_way");
        thirdLoginContainer = findViewById("lg_tt_ss_login_third_container");
        guestLoginView = findViewById("lg_login_visitor_view");
        douyinLoginView = findViewById("lg_login_dy_view");
        privacyView = (TextView) findViewById("lg_tt_ss_login_phone_privacy_container");
        areaSelectRoot = findViewById("lg_ll_area_select_root");
        areaCnView = findViewById("lg_ll_area_select_cn");
        areaTwnView = findViewById("lg_ll_area_select_twn");
        areaHkView = findViewById("lg_ll_area_select_hk");
        areaMacaoView = findViewById("lg_ll_area_select_macao");
        privacyCheckBox = (CheckBox) findViewById("lg_privacy_checkbox");
        // Enlarges the checkbox's touch area by 36 through UIUtils, because the box itself is
        // small.
        UIUtils.expandClickRegion(privacyCheckBox, 36);
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is written to the shared flag, which onVisible reads back and the
                // close button resets.
                LGPrivacyPolicyManager.setLoginPrivacyChecked(isChecked);
            }
        });
        ageTipsView = (AgeTipsImageView) findViewById("lg_tt_ss_base_container_age_tips");

        if (ageTipsView != null && ConfigManager.AppConfig.appIsOhayooProduct()) {
            // The age-tips icon is set up only when the view exists and the product flag is on.
            ageTipsView.init(getActivity(), 2);
        }

        // The span offsets must match the text: "同意 用户协议 和 隐私政策" puts 用户协议 at characters 3 to 6
        // and 隐私政策 at 10 to 13, so the end-exclusive ranges are 3–7 and 10–14. Any change to the
        // wording must move these numbers.
        privacyView.setText(
                SpannableStringUtils.create("同意 用户协议 和 隐私政策")
                        .setUnderLine(3, 7)
                        .setClickable(new ClickableSpan() {
                            // An empty body stops ClickableSpan's default link colour and
                            // underline from being applied, so the look comes only from the
                            // setUnderLine calls.
                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }

                            @Override
                            public void onClick(View widget) {
                                LGPrivacyPolicyManager.openUserProtocol(BaseNormalLoginFragment.this);
                                LoginEventReporter.reportClick("user_agreement");
                            }
                        }, 3, 7)
                        .setUnderLine(10, 14)
                        .setClickable(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                            }

                            @Override
                            public void onClick(View widget) {
                                LGPrivacyPolicyManager.openPrivacyProtocol(BaseNormalLoginFragment.this);
                                LoginEventReporter.reportClick("phone_privacy");
                            }
                        }, 10, 14)
                        .makeText()
        );
        // A transparent highlight keeps tapped links from flashing a background colour.
        privacyView.setHighlightColor(Color.parseColor("#00000000"));
        // Without a LinkMovementMethod, the ClickableSpan onClick handlers never receive touches.
        privacyView.setMovementMethod(new LinkMovementMethod());

        // Also selects the CN area, which sets the first length filter and clears the input.
        initPhoneInput();

        titleView.setText(getTitleText());
        otherWayView.setText(getOtherWayText());

        // INVISIBLE keeps the button's layout space, and disabling it adds a second guard against
        // clicks while it is hidden.
        if (showCloseBtn) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
            closeButton.setEnabled(false);
        }
        // The guest button appears only in the normal scene, and even there only when the login
        // config allows it.
        if (isNormalLogin()) {
            if (ConfigManager.LoginConfig.canShowGuestLoginButton()) {
                guestLoginView.setVisibility(View.VISIBLE);
            } else {
                guestLoginView.setVisibility(View.GONE);
            }
        } else {
            guestLoginView.setVisibility(View.GONE);
        }

        // In the DanJuan virtual environment Douyin login is removed. Outside the normal scene the
        // guest button is gone too, so the whole third-party title and container are hidden rather
        // than left empty.
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            douyinLoginView.setVisibility(View.GONE);
            if (!isNormalLogin()) {
                // 不是普通登录下隐藏
                thirdLoginTitleContainer.setVisibility(View.GONE);
                thirdLoginContainer.setVisibility(View.GONE);
            }
        }


        // When canShowBack is false the back button keeps whatever visibility the layout gives it.
        if (canShowBack()) {
            backButton.setVisibility(View.VISIBLE);
        }

        // One window-show event is reported per scene; a scene other than 1, 2 or 3 reports
        // nothing.
        if (isNormalLogin()) {
            LoginEventReporter.reportWindowShow("window_show_normal");
        } else if (isSwitchLogin()) {
            LoginEventReporter.reportWindowShow("window_show_switch");
        } else if (isBindLogin()) {
            LoginEventReporter.reportWindowShow("window_show_bind");
        }

    }

    @Override
    protected void onVisible() {
        // The shared flag is reloaded whenever the page becomes visible, so a change made while it
        // was hidden shows here. setChecked fires the listener, which only writes the same value
        // back.
        super.onVisible();
        // 在显示时候同步下
        privacyCheckBox.setChecked(LGPrivacyPolicyManager.isLoginPrivacyChecked());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    // 当前是不是普通登录流程
    protected boolean isNormalLogin() {
        // Scene 1; 2 and 3 are tested by the two methods below.
        return getScene() == 1;
    }

    // 当前是否切换登录
    protected boolean isSwitchLogin() {
        return getScene() == 3;
    }

    // 当前是否绑定登录
    protected boolean isBindLogin() {
        return getScene() == 2;
    }


    @Override
    protected void initListener() {
        // A tap on the root background dismisses an open area picker.
        loginRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaSelectRoot.setVisibility(View.GONE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                LoginEventReporter.reportClick("phone_back_button");
            }
        });
        // Cancelling clears the shared consent flag, so the next opening needs fresh consent. It
        // also reports -1004 to the login callbacks with the current scene.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                LGPrivacyPolicyManager.setLoginPrivacyChecked(false);
                notifyLoginError(-1004, "您好，您已取消操作");
                LoginEventReporter.reportCancel(getScene());
            }
        });
        phoneAreaSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaSelectRoot.setVisibility(View.VISIBLE);
            }
        });
        // Hiding the icon here matches what afterTextChanged does for empty text.
        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
                clearPhoneView.setVisibility(View.INVISIBLE);
            }
        });
        // The privacy check runs first; when it fails, only a toast is shown and no click events
        // are reported. The button is enabled only while the phone number passes the area's
        // validity check.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPrivacyChecked()) return;
                sendSmsCode();
                LoginEventReporter.reportLoginClick(getScene(), "phone");
                LoginEventReporter.reportClick("phone_next_step");
            }
        });
        guestLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPrivacyChecked()) return;
                loginAsGuest();
                LoginEventReporter.reportLoginMethod("guest", "guest");
                LoginEventReporter.reportLoginClick(getScene(), "guest");
            }
        });
        douyinLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPrivacyChecked()) return;
                loginWithDouyin();
                LoginEventReporter.reportLoginMethod("douyin", "douyin");
                LoginEventReporter.reportLoginClick(getScene(), "douyin");
            }
        });
        areaCnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(PhoneArea.CN);
            }
        });
        areaTwnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(PhoneArea.TWN);
            }
        });
        areaHkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(PhoneArea.HK);
            }
        });
        areaMacaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectArea(PhoneArea.Macao);
            }
        });
        if (ageTipsView != null) {
            ageTipsView.setOnClickListener(new AntiShakeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    LGAgeTipsDetailFragment.show(BaseNormalLoginFragment.this);
                }
            })
            );
        }

        // When the keyboard appears the root scrolls up by 85dp, unless it is already scrolled at
        // least half that. With margin 170px, scrollY 0 is below 85, so it scrolls to 170; a
        // repeated show at 170 adds nothing. Hiding the keyboard resets the scroll to 0.
        keyboardObserver = KeyboardUtils.observeKeyboard(getContext(), getWindow(), new KeyboardUtils.OnKeyboardChangeListener() {
            @Override
            public void keyboardShow(int height) {
                int currentScrollY = loginRootView.getScrollY();
                int margin = UIUtils.dip2Px(85.0F);
                if (currentScrollY < margin / 2) {
                    loginRootView.scrollBy(0, margin);
                }
            }

            @Override
            public void keyboardHide(int height) {
                loginRootView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer can be null if initListener never ran, hence the check.
        if (keyboardObserver != null) {
            keyboardObserver.release();
        }
    }

    private void initPhoneInput() {
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing DONE on the keyboard follows the same privacy gate as Next and then
                // sends the code. Returning false leaves the action unconsumed, so the editor's
                // default DONE handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!checkPrivacyChecked()) return false;
                    sendSmsCode();
                }
                return false;
            }
        });
        // Restricts the keyboard and input to digits.
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean entered = s.length() > 0;
                if (entered) {
                    clearPhoneView.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneView.setVisibility(View.INVISIBLE);
                }
                // Validity depends on the current area code, so the same digits can pass for one
                // area and fail for another. Because selectArea clears the text, the button is
                // re-evaluated as disabled on every area change.
                nextButton.setEnabled(PhoneArea.isValidPhone(s.toString(), currentArea.areaCode));
            }
        });
        // The hint is styled separately from the entered text: both spans cover the whole string,
        // giving 16dip size and the default typeface.
        String placeholder = ResourceUtils.getString("lg_error_mobile_empty");
        SpannableString spannableString = new SpannableString(placeholder);
        // 提示文字大小 16dip，true 表示单位是 dip
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
        // 提示文字使用默认字体
        TypefaceSpan tfs = new TypefaceSpan("default");
        spannableString.setSpan(tfs, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(ass, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(new SpannedString(spannableString));
        // CN is the starting area; this also sets its length filter.
        selectArea(PhoneArea.CN);
    }

    /**
     * The text is cleared before the new filter is set, so digits from the old area are never cut
     * to the new maximum length. Clearing triggers afterTextChanged, which hides the clear icon
     * and disables Next.
     */
    private void selectArea(PhoneArea area) {
        areaSelectRoot.setVisibility(View.GONE);
        currentArea = area;
        phoneInput.setText("");
        InputFilter lengthFilter = new InputFilter.LengthFilter(area.maxLength);
        phoneInput.setFilters(new InputFilter[]{lengthFilter});
        phoneAreaView.setText(area.areaCode);
        PageStater.V1.onEvent("phone_area", area.eventName);
    }

    protected void sendSmsCode() {
        // Spaces are removed before the number and the current area code go to the presenter; the
        // result arrives in onSmsCodeSent or showToast.
        String phone = phoneInput.getText().toString().replace(" ", "");
        ((NormalLoginPresenter) mPresenter).sendSmsCode(phone, currentArea.areaCode);
    }

    //游客登录
    private void loginAsGuest() {
        ((NormalLoginPresenter) mPresenter).guestLogin();
    }

    //抖音登录
    private void loginWithDouyin() {

        // Only the bind scene reports an extra click_bind event; the normal scene adds nothing.
        if (getScene() == 1) {
            // 普通登录
        } else if (getScene() == 2) {
            // 绑定
            PageStater.V1.onEvent("click_bind", "DOUYIN_AUTH");
        }
        ((NormalLoginPresenter) mPresenter).douyinLogin();
    }

    /**
     * Left empty here; this screen finishes its own logins through the guest and Douyin callbacks
     * below.
     */
    @Override
    public void onLoginSuccess(User user) {

    }

    @Override
    public void onLoginFailed(int errorCode, String errorMessage) {

    }

    @Override
    public void onSmsCodeSent(String mobile, String countryCode, int resendSeconds) {
        // The next screen receives the number, the country code, the resend wait and the scene, so
        // it can continue the same flow.
        SmsCodeFragment smsCodeFragment = SmsCodeFragment.newInstance(mobile, countryCode, resendSeconds, getScene());
        navigation(smsCodeFragment);
    }

    @Override
    public void showToast(int errCode, String message) {
        toast(message);
    }

    @Override
    public void onGuestLoginSuccess(User account) {
        // The screen is closed before success is broadcast to the login callbacks.
        close();
        notifyLoginSuccess(account);
        LoginEventReporter.reportLoginResult("guest", true, 0);
    }

    /**
     * On failure the screen stays open so the user can retry; the presenter's code is reported
     * with the result.
     */
    @Override
    public void onGuestLoginFailed(int msgCode, String errorMessage) {
        toast(errorMessage);
        LoginEventReporter.reportLoginResult("guest", false, msgCode);
    }

    @Override
    public void onLogout() {
        // Closes the screen before broadcasting the logout.
        close();
        LoginCallbackManager.getInstance().notifyLogout();
    }

    @Override
    public void onDouyinLoginSuccess(User account, LGAccountConstant.LoginType loginType) {
        close();
        notifyLoginSuccess(account);
        LoginEventReporter.reportLoginResult("douyin", true, 0);
    }

    @Override
    public void onDouyinLoginFailed(int resultCode, String errorMessage, LGAccountConstant.LoginType loginType) {
        toast(errorMessage);
        LoginEventReporter.reportLoginResult("douyin", false, resultCode);
    }


    /**
     * The scene goes with every result, so listeners can tell normal, bind and switch apart.
     */
    private void notifyLoginSuccess(User user) {
        LoginCallbackManager.getInstance().notifyLoginSuccess(user, getScene());
    }

    private void notifyLoginError(int code, String message) {
        LoginCallbackManager.getInstance().notifyLoginFail(code, message, getScene());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading indicator still showing when the fragment comes back to the
        // foreground.
        hideLoading();
    }

    /**
     * The shared gate for the Next, DONE, guest and Douyin actions; it shows a toast and returns
     * false while consent is unchecked.
     */
    private boolean checkPrivacyChecked() {
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.getInstance().toast("阅读并同意底部相关协议才可登录");
            return false;
        }
        return true;
    }

}
