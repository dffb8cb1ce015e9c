/*
 * A real-name verification dialog: the user enters a name and an ID card number, ticks an
 * agreement checkbox and submits. initArgument reads the dialog type and whether the close button
 * may show. initView and initListener wire the inputs so that the submit button follows the
 * nameEmpty and cardInvalid flags. submit picks account or device verification from the login
 * state and sends it through RealNamePresenter. The presenter answers through the RealNameView
 * callbacks, which funnel into onRealNameSuccess or onRealNameFailure; these notify the listener,
 * the caller's callback and LGRealNameManagerImpl, and log events.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpannableStringUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.device.DeviceRealNameStatus;
import com.ss.union.game.sdk.core.realName.presenter.RealNameContract;
import com.ss.union.game.sdk.core.realName.presenter.RealNamePresenter;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

/**
 * Abstract base for the real-name dialogs; subclasses supply the layout, canShowBack and any extra
 * listeners through the protected setters.
 */
public abstract class RealNameFragment extends BaseFragment<LGRealNameCallback, RealNamePresenter> implements RealNameContract.RealNameView {

    /**
     * 设备实名弹窗
     */
    public static final int TYPE_DEVICE_REAL_NAME_AFTER_INIT = 100;

    /**
     * 账号登录后实名
     */
    public static final int TYPE_ACCOUNT_REAL_NAME_ALTER_LOGIN = 101;

    /**
     * 游客登录成功
     */
    public static final int TYPE_AFTER_GUEST_LOGIN = 102;

    /**
     * 游客登录失败
     */
    public static final int TYPE_CREATE_GUEST_FAIL = 103;

    /**
     * 游客时长限制触发
     */
    public static final int KEY_TYPE_VISITOR_TIME_LIMITED = 104;

    /**
     * 实名账号触发未成年反沉迷
     */
    public static final int TYPE_TEENAGER_ANTI_ADDI = 105;

    /**
     * 账号是实名，22点反沉迷触发的实名认证
     */
    public static final int KEY_TYPE_22_POINT_REAL_NAME_TEENAGER = 106;

    /**
     * 账号是非实名，22点反沉迷触发的实名认证
     */
    public static final int KEY_TYPE_22_POINT_UN_REAL_NAME_TEENAGER = 107;



    /**
     * 实名外部调用
     */
    public static final int KEY_TYPE_REAL_NAME_INVOKE_OUTER = 108;

    /**
     * 来源于支付
     */
    public static final int KEY_TYPE_FROM_PAY = 109;
    /**
     * Holds one of the TYPE/KEY_TYPE constants above; initArgument stores it in bundleType, which
     * decides close-button rules, log keys and the pay message.
     */
    protected static final String KEY_BUNDLE_TYPE = "key_bundle_type";
    protected static final String KEY_STYLE = "key_style";
    protected static final String KEY_SHOW_CLOSE_BTN = "key_show_close_btn";
    /**
     * Arguments for showInputError: STATE_ERROR marks the card field red and invalid, STATE_NORMAL
     * restores it and marks it valid.
     */
    private static final int STATE_ERROR = 1;
    private static final int STATE_NORMAL = 2;

    //错误格式
    private static final String FORMAT_ERROR_MSG = "填写格式不正确";
    private static final String ILLEGAL_CHAR_MSG = "身份证有非法字符！";
    /**
     * Shown only when the entry is longer than 18 characters; lengths 16 and 17 are invalid
     * without any message.
     */
    private static final String LENGTH_ERROR_MSG = "身份证长度不能超过18位！";

    /**
     * Overwritten by initArgument and read later in initListener to show or hide closeImage.
     */
    private boolean showCloseButton = true;
    /**
     * Both flags start true so the first updateSubmitEnabled call leaves submit disabled until
     * valid input arrives.
     */
    boolean nameEmpty = true;
    boolean cardInvalid = true; // 身份证号是否不符合规范

    /**
     * Told about success or failure before the caller's callback, so a subclass can react first.
     */
    private RealNameListener realNameListener;
    /**
     * Run on each accepted submit click, just before the request is sent.
     */
    private View.OnClickListener submitListener;

    //实名view
    View rootView;
    //上下文布局
    LinearLayout nameCardLayout;
    //关闭按钮
    ImageView closeImage;
    //姓名删除按钮
    ImageView nameDeleteImage;
    //身份证删除按钮
    ImageView cardDeleteImage;
    //姓名输入框
    EditText nameEdit;
    //身份证输入框
    EditText cardEdit;
    //身份证提示信息
    TextView cardErrorText;
    //姓名提示信息
    TextView nameErrorText;
    //下一步
    TextView nextText;
    //加载中
    ProgressBar loadingBar;
    //提交按钮布局
    FrameLayout submitLayout;
    //实名提示语
    TextView msgText;
    //返回按钮
    ImageView backImage;
    //用户协议
    protected CheckBox mCheckbox;
    private TextView privacyContainer;
    private LinearLayout privacyLayout;
    /**
     * Stays 0 when the bundle lacks KEY_BUNDLE_TYPE, which matches none of the type constants.
     */
    private int bundleType;

    /**
     * Lets a subclass add its own behaviour to the submit click; null means none.
     */
    protected void setSubmitEventListener(View.OnClickListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Lets a subclass hear verification results; null means no listener.
     */
    protected void setRealNameListener(RealNameListener realNameListener) {
        this.realNameListener = realNameListener;
    }

    @Override
    protected RealNamePresenter initPresenter() {
        // Each fragment gets its own presenter, which later answers through the RealNameView
        // methods below.
        return new RealNamePresenter();
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // Returns false only for a null bundle; any bundle yields true after showCloseButton is
        // settled.
        if (bundle != null) {
            bundleType = bundle.getInt(KEY_BUNDLE_TYPE, bundleType);

            // Externally invoked verification can always be closed, whatever the bundle or config
            // says.
            if (bundleType == KEY_TYPE_REAL_NAME_INVOKE_OUTER) {
                showCloseButton = true;
            } else {
                // An explicit false hides the button and skips the config lookup; a missing key
                // counts as true and defers to config.
                boolean isShowBtn = bundle.getBoolean(KEY_SHOW_CLOSE_BTN, true);
                if (!isShowBtn) {
                    showCloseButton = false;
                    return true;
                }
                // Without a user login the device-level option decides closability; otherwise the
                // account-level option does.
                if (ConfigManager.LoginConfig.isNoUserLogin()) {
                    showCloseButton = GameOptionConfig.GameOption.AntiAddiction.Device.isRealNameWindowCanClose();
                } else {
                    showCloseButton = GameOptionConfig.GameOption.AntiAddiction.Account.isRealNameWindowCanClose();
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        // Views are looked up by resource name; initListener uses most of them without null
        // checks, so these lookups must succeed first.
        rootView = findViewById("root_view");
        nameCardLayout = findViewById("lg_rl_ll");
        closeImage = findViewById("lg_rl_close");
        nameDeleteImage = findViewById("lg_name_del_iv");
        cardDeleteImage = findViewById("lg_card_del_iv");
        nameEdit = findViewById("lg_rl_name_et");
        cardEdit = findViewById("lg_rl_card_et");
        cardErrorText = findViewById("lg_card_error_tv");
        nameErrorText = findViewById("lg_name_error_tv");
        nextText = findViewById("lg_rl_next");
        loadingBar = findViewById("lg_rl_loading");
        submitLayout = findViewById("lg_submit_fl");
        msgText = findViewById("real_name_msg_tv");
        backImage = findViewById("lg_real_name_back");
        mCheckbox = findViewById("lg_privacy_checkbox");
        // Enlarges the small checkbox's touch area so it is easier to tap.
        UIUtils.expandClickRegion(mCheckbox, 36);
        privacyContainer = findViewById("lg_real_name_privacy_container");
        privacyLayout = findViewById("lg_privacy_layout");
        // The span covers characters 0 to 6, the whole six-character agreement title, so tapping
        // anywhere on it opens the identity protocol page.
        privacyContainer.setText(SpannableStringUtils.create("认证服务协议")
                .setUnderLine(0, 6)
                .setClickable(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        LGPrivacyPolicyManager.openIdentifyProtocol(RealNameFragment.this);
                    }

                    // Left empty so the default link colour and underline of ClickableSpan are not
                    // drawn; the underline comes from setUnderLine instead.
                    @Override
                    public void updateDrawState(TextPaint ds) {

                    }
                }, 0, 6).makeText()
        );
        // Transparent highlight stops the text from flashing a selection colour when the link is
        // tapped.
        privacyContainer.setHighlightColor(Color.parseColor("#00000000"));
        // Without a LinkMovementMethod the ClickableSpan would not receive clicks.
        privacyContainer.setMovementMethod(new LinkMovementMethod());
        reportWindowShow();
    }

    /**
     * Logged-in visitors get a key that tells outer (active) calls from passive ones, other
     * logged-in users get a fixed key, and device-level dialogs before login only write a local
     * log.
     */
    private void reportWindowShow() {
        if (LGAccountDataUtil.isLogined()) {
            boolean isExternalRealName = false;
            if (bundleType == KEY_TYPE_REAL_NAME_INVOKE_OUTER) {
                isExternalRealName = true;
            }
            if (LGAccountDataUtil.isVisitor()) {
                String key = isExternalRealName ? "realname_window_login_zhudong" : "realname_window_login_beidong";
                RealNameLogEvent.reportShow(key);
            } else {
                RealNameLogEvent.reportShow("realname_window_login_nontourist");
            }
        } else {
            LogUtils.log("RealName", "Device RealName Show");
        }
    }


    /**
     * 添加监听
     */
    @Override
    protected void initListener() {
        //姓名删除
        nameDeleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (nameEdit != null) {
                    nameEdit.setText("");
                }
            }
        });
        cardDeleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cardEdit != null) {
                    cardEdit.setText("");
                }
            }
        });

        // Runs once up front so the button starts disabled, since both flags start true.
        updateSubmitEnabled();
        //获得焦点时清除错误提示
        cardEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Focusing clears the message only; the number stays as valid as its text.
                    boolean invalid = cardInvalid;
                    showInputError(STATE_NORMAL, null);
                    cardInvalid = invalid;
                }
            }
        });
        //监听输入变化
        cardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from cardEdit rather than s; both hold the same content here.
                // Any other length marks the number invalid, so submit stays disabled until a 15
                // or 18 character entry passes isLegalId.
                String inputCardString = cardEdit.getText().toString();
                if (!TextUtils.isEmpty(inputCardString)) {
                    int len = inputCardString.length();
                    if (len > 0) {
                        // Every non-empty entry starts invalid; only a 15 or 18 character entry
                        // that passes isLegalId is cleared by showInputError(STATE_NORMAL).
                        // Lengths 1 to 14 stay invalid with no message.
                        cardInvalid = true;
                        if (len >= 15) {
                            // Example: 17 characters stays invalid silently, 19 shows
                            // LENGTH_ERROR_MSG, and 18 characters such as 12345678901234567X go to
                            // isLegalId and pass.
                            if (len != 15 && len != 18) {
                                if (len > 18) {
                                    showInputError(STATE_ERROR, LENGTH_ERROR_MSG);
                                }
                            } else {
                                if (isLegalId(inputCardString)) {
                                    showInputError(STATE_NORMAL, null);

                                } else {
                                    showInputError(STATE_ERROR, FORMAT_ERROR_MSG);
                                }
                            }
                        }
                        // The delete icon appears as soon as any text exists, whether or not it is
                        // valid.
                        if (cardDeleteImage != null
                            && cardDeleteImage.getVisibility() == View.GONE) {
                            cardDeleteImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Clearing the field resets cardInvalid to false, but submit stays disabled
                    // because updateSubmitEnabled also checks for empty text.
                    showInputError(STATE_NORMAL, null);
                    if (cardDeleteImage != null
                        && cardDeleteImage.getVisibility() == View.VISIBLE) {
                        cardDeleteImage.setVisibility(View.GONE);
                    }
                }
                updateSubmitEnabled();
            }
        });
        //姓名变化
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty name counts; the name gets no format check, only the card number
                // does.
                if (s != null && s.length() > 0) {
                    if (nameDeleteImage != null && nameDeleteImage.getVisibility() == View.GONE) {
                        nameDeleteImage.setVisibility(View.VISIBLE);
                    }
                    nameEmpty = false;
                } else {
                    if (nameDeleteImage != null && nameDeleteImage.getVisibility() == View.VISIBLE) {
                        nameDeleteImage.setVisibility(View.GONE);
                    }
                    nameEmpty = true;
                }
                updateSubmitEnabled();

            }
        });
        //关闭点击
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing counts as a failed verification with code -1004, so the caller's
                // callback and the global manager receive onFail with the cancel message.
                handleExit(-1004, true);

                // Logs which dialog type was closed, using bundleType.
                RealNameLogEvent.closeRealNameWindow(bundleType);

                close();
            }
        });
        //提交点击
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the agreement unticked, isAgreementChecked shows a toast and nothing is
                // logged or sent.
                if (isAgreementChecked()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("realname_click", "realname_submit");
                    PageStater.onEvent("ohayoo_sdk_realname", map);
                    if (submitListener != null) {
                        submitListener.onClick(v);
                    }
                    // Shows loading and sends the request to the presenter.
                    submit();
                }
            }
        });
        //返回点击
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only returns to the previous page: the unnamed status is still logged, but
                // no failure reaches the callback.
                handleExit(-1004, false);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole privacy row toggles the checkbox, so taps beside the box also count.
                mCheckbox.setChecked(!mCheckbox.isChecked());
            }
        });

        if (showCloseButton) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }

        // canShowBack is left to the concrete dialog, which decides whether this page has a
        // previous one.
        backImage.setVisibility(canShowBack() ? View.VISIBLE : View.GONE);

        // Runs after the listeners are set, so the pay text replaces the default message only for
        // KEY_TYPE_FROM_PAY.
        showPayMessage();
    }

    /**
     * Swaps the message text, only for KEY_TYPE_FROM_PAY.
     */
    private void showPayMessage() {
        if (bundleType == KEY_TYPE_FROM_PAY) {
            if (msgText != null) {
                msgText.setText(ResourceUtils.getString("lg_tt_ss_real_name_msg_for_pay"));
            }
        }
    }

    /**
     * Toggles the submit button. It is enabled only when both fields
     * are non-empty, nameEmpty is false and cardInvalid is false; it must run after each text
     * change so the button follows the flags.
     */
    private void updateSubmitEnabled() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())
            || TextUtils.isEmpty(cardEdit.getText().toString())
            || nameEmpty
            || cardInvalid) {
            // nextText is toggled with the layout so the label's enabled look matches the
            // clickable area.
            if (submitLayout != null) {
                submitLayout.setEnabled(false);
                nextText.setEnabled(false);
            }
        } else {
            if (submitLayout != null) {
                submitLayout.setEnabled(true);
                nextText.setEnabled(true);
            }
        }
    }

    /**
     * 判断输入的身份证号码是否合法.
     *
     * @param str 输入的身份证号码
     * @return 返回结果
     */
    public static boolean isLegalId(String str) {
        // Empty or null input is rejected before the regex runs.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // Uppercasing lets a lowercase x check digit pass: 12345678901234567x becomes ...X and
            // matches. Only digit counts and the final character are checked, not the birth date
            // or checksum.
            str = str.toUpperCase();
            return str.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
        } catch (PatternSyntaxException e) {
            return true;
        }
    }

    /**
     * 显示身份号码错误
     */
    private void showInputError(int state, String msg) {
        // If either view is missing, nothing changes, cardInvalid included.
        if (cardEdit == null || cardErrorText == null) {
            return;
        }
        switch (state) {
            case STATE_ERROR:
                // An error with an empty message still turns the field red and marks it invalid,
                // but shows no text.
                if (!TextUtils.isEmpty(msg)) {
                    cardErrorText.setVisibility(View.VISIBLE);
                    cardErrorText.setText(msg);
                }
                cardEdit.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_real_name_input_error"));
                cardInvalid = true;
                break;
            case STATE_NORMAL:
                if (cardErrorText.getVisibility() == View.VISIBLE) {
                    cardErrorText.setVisibility(View.GONE);
                }
                cardEdit.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_selector_real_name_input"));
                cardInvalid = false;
                break;
        }
    }

    /**
     * 取消时处理
     */
    private void handleExit(int code, boolean isFailed) {
        // Both exits log the unnamed status before they branch.
        Map<String, String> map = new HashMap<>();
        map.put("realname_status", "unnamed");
        PageStater.onEvent("ohayoo_sdk_realname", map);

        if (isFailed) {
            // The global manager is told first, then the caller's callback, both with the local
            // text for the code, and then the dialog closes.
            LGRealNameManagerImpl.getInstance().globalRealNameFail(code, getErrorMessage(code));
            if (getCallback() != null) {
                getCallback().onFail(code, getErrorMessage(code));
            }
            close();
        } else {
            back();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // The spinner replaces the Next label until the presenter answers; the success or failure
        // handler restores them.
        loadingBar.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.GONE);
        hideKeyboard();
        String name = nameEdit.getText().toString();
        String card = cardEdit.getText().toString();
        // An account login means the number is bound to the account; without one it is verified
        // for the device only.
        if (LGAccountDataUtil.isLogined()) {
            submitAccountRealName(card, name);
        } else {
            submitDeviceRealName(card, name);
        }
    }

    private void submitDeviceRealName(String idCard, String name) {
        mPresenter.deviceRealName(idCard, name);
    }

    @Override
    public void onDeviceRealNameSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        onRealNameSuccess(isRealName, isAdult, rewardInfo);
        // Runs after the shared success handling, which already closes the dialog, and stores
        // whether the device user is an adult.
        DeviceRealNameStatus.update(isAdult);
    }

    @Override
    public void onDeviceRealNameFailure(int code, String message) {
        onRealNameFailure(code, message);
    }

    private void submitAccountRealName(String idCard, String name) {
        mPresenter.accountRealName(idCard, name);
    }

    @Override
    public void onAccountRealNameSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        onRealNameSuccess(isRealName, isAdult, rewardInfo);
    }

    @Override
    public void onAccountRealNameFailure(int code, String message) {
        onRealNameFailure(code, message);
    }

    /**
     * Order: listener, logs, UI restore, caller callback, global manager, close; the dialog closes
     * on every success, even when isRealName is false.
     */
    private void onRealNameSuccess(boolean isRealName, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        if (realNameListener != null) {
            realNameListener.onSuccess(isRealName, isAdult);
        }

        RealNameLogEvent.realNameAuthResult(true, bundleType, 0);
        if (isRealName) {
            // The adult or minor result is logged only when the user is actually real-named.
            RealNameLogEvent.reportRealNameSuccess(isAdult ? "adult" : "minor");
        }
        loadingBar.setVisibility(View.GONE);
        nextText.setVisibility(View.VISIBLE);
        if (getCallback() != null) {
            getCallback().onSuccess(isRealName, isAdult, rewardInfo);
        }
        LGRealNameManagerImpl.getInstance().globalRealNameSuccess(isRealName, isAdult, rewardInfo);
        close();
    }

    /**
     * Failures keep the dialog open with the reason in cardErrorText, except code 40001.
     */
    private void onRealNameFailure(int code, String message) {
        RealNameLogEvent.realNameAuthResult(false, bundleType, code);
        RealNameLogEvent.reportRealNameFail(code + "");
        if (realNameListener != null) {
            realNameListener.onFailure(code, message);
        }
        loadingBar.setVisibility(View.GONE);
        cardErrorText.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.VISIBLE);
        // 40001 (account already verified) exits the dialog as a failure with that code instead of
        // showing text.
        if (code == 40001) {
            handleExit(code, true);
        } else if (code == 41000) {
            // The daily-limit code always shows this fixed text, ignoring any server message.
            cardErrorText.setText("实名次数已达限制，请明日重试");
        } else if (!TextUtils.isEmpty(message)) {
            cardErrorText.setText(message);
        } else {
            cardErrorText.setText(getErrorMessage(code));
        }
    }


    /**
     * Gate for submit; the toast asks the user to read and accept the agreement first.
     */
    private boolean isAgreementChecked() {
        boolean isChecked = mCheckbox.isChecked();
        if (!isChecked) {
            ToastUtils.getInstance().toast("阅读并同意底部协议才可进行实名认证");
        }
        return isChecked;
    }

    /**
     * Maps known server and local codes to user-facing text; -1004 is the cancel code used by the
     * close and back buttons.
     */
    private static String getErrorMessage(int code) {
        switch (code) {
            case 4:
                return "参数错误";
            case 40000:
                return "不能对游客账号进行实名";
            case 40001:
                return "该账号已经完成实名认证";
            case 40002:
                return "身份证号不合法";
            case 40003:
                return "实名认证失败";
            case 41000:
                return "当天实名认证次数达到限制";
            case 10002:
                return "自动登录token不合法";
            case -1004:
                return "取消实名认证";
            default:
                return "服务器出错,请稍后重试";
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Implemented by subclasses through setRealNameListener; onSuccess runs before the caller's
     * callback and onFailure before the error text is shown.
     */
    protected interface RealNameListener {

        void onSuccess(boolean isRealName, boolean isAdult);

        void onFailure(int code, String message);
    }
}
