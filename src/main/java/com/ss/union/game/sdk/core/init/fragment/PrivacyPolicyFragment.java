/*
 * Shows the first-start privacy consent popup and records the player's agreement. show() builds
 * the fragment, attaches the callback and opens it with no animation. BaseFragment then calls
 * initView, initData and initListener; initView must run first, because initData and initListener
 * use the views it looks up. initData fills the policy text and turns each protocol's name into a
 * link to the URL the server stored. Tapping agree saves the consent flag, closes the popup and
 * then notifies the callback, if one was set.
 */
package com.ss.union.game.sdk.core.init.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

/**
 * The privacy popup at first start: the policy text with links to the user and privacy protocols
 * the server gave. Agreeing stores the consent that PrivacyPolicyInit reads, closes the popup and
 * calls Callback.onFinish.
 */
public class PrivacyPolicyFragment extends BaseFragment<PrivacyPolicyFragment.Callback, IPresenter> {

    public interface Callback {
        void onFinish();
    }

    /**
     * The callback may be null; the agree handler checks for that before calling onFinish.
     */
    public static void show(Callback callback) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        fragment.setCallback(callback);
        new OperationBuilder(fragment).animation(OperationBuilder.Animation.NONE).show();
    }

    private TextView contentView;
    private View agreeButton;

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_privacy_policy";
    }

    @Override
    protected void initView() {
        contentView = findViewById("lg_privacy_policy_content");
        agreeButton = findViewById("lg_privacy_policy_agree");
    }

    @Override
    protected void initData() {
        String user = ResourceUtils.getString("lg_privacy_policy_user_protocol");
        String privacy = ResourceUtils.getString("lg_privacy_policy_privacy_protocol");
        // The content string is a format with two placeholders that take the protocol names in
        // order, so both names appear in the final text for link() to find.
        SpannableString text = new SpannableString(String.format(ResourceUtils.getString("lg_privacy_policy_content"), user, privacy));
        link(text, user, LGPrivacyPolicyManager.getServerUserProtocolUrl());
        link(text, privacy, LGPrivacyPolicyManager.getServerPrivacyProtocolUrl());
        contentView.setText(text);
        // URLSpans only react to taps when the TextView has LinkMovementMethod; without it the
        // links would be drawn but would not open.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Makes the protocol's name in the text open its page, when the server gave one.
     */
    private static void link(SpannableString text, String name, String url) {
        // indexOf returns the first match only. With text "Read A and B" and name "B", start is 11
        // and the span covers 11 to 12. When the name is missing (-1) or the URL is empty, the
        // text stays plain.
        int start = text.toString().indexOf(name);
        if (start >= 0 && !TextUtils.isEmpty(url)) {
            text.setSpan(new URLSpan(url), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected void initListener() {
        agreeButton.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is written before back() and onFinish, so code run from onFinish finds
                // the flag already recorded.
                SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
                back();
                if (getCallback() != null) {
                    getCallback().onFinish();
                }
            }
        }));
    }

    @Override
    protected void loadData() {
    }
}
