/*
 * Shows a consent dialog whose text holds two tappable links that open WebActivity, and remembers
 * acceptance in shared preferences so later show calls skip straight to the listener's agree
 * callback. The class extends Dialog but builds and shows a separate inner Dialog, and show and
 * dismiss act on that inner one. The constructor loads both link values through UiHelper, then
 * init builds the view only when both are non-null. A listener must be set before show, because
 * show calls it directly on the accepted and missing-link paths, and the context must be an
 * Activity since init casts it.
 */
package com.welretia.sdk.utils.newDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.utils.dialog.UiHelper;

public class AgreementDialog extends Dialog {
    private Context context;
    /**
     * The dialog that is actually displayed; this object itself is never shown.
     */
    private Dialog dialog;
    private AgreeDialogLister mLister;
    /**
     * Private preferences file holding the "protocl" flag, set true once the user taps agree.
     */
    private SharedPreferences preferences;
    private String privacyPolicyUrl;
    private String userAgreementUrl;

    public AgreementDialog(Context context) {
        super(context);

        this.context = context;
        preferences = context.getSharedPreferences("privateStatement", Context.MODE_PRIVATE);
        // Style, layout, ids and strings are looked up by name at runtime, so they must exist in
        // the host package; a missing name resolves to 0.
        dialog = new Dialog(context, getIdentifier("style", "ActionSheetDialogStyle"));
        privacyPolicyUrl = UiHelper.getString(this.context, "yszc.txt");
        userAgreementUrl = UiHelper.getString(this.context, "yhxy.txt");

        init(context);
    }

    @SuppressLint("SetTextI18n")
    private void init(final Context context) {

        // If either link is null nothing is built, and show calls agree instead of displaying
        // anything.
        if (privacyPolicyUrl != null && userAgreementUrl != null) {

            // 获取Dialog布局
            final View view = LayoutInflater.from(context).inflate(this.getIdentifier("layout", "agreement_dialog"), null);
            // In portrait the layout is fixed to 65% by 55% of the screen, e.g. 1080x2340 gives
            // 702x1287; in landscape it keeps its XML size.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout relativeLayout = view.findViewById(getIdentifier("id", "relativeLayoutId"));
                WindowManager wm = ((Activity) context).getWindowManager();
                int width = (int) (wm.getDefaultDisplay().getWidth() * 0.65);
                int height = (int) (wm.getDefaultDisplay().getHeight() * 0.55);
                relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

            }

            TextView content = view.findViewById(getIdentifier("id", "content_tv"));
            TextView agreeTv = view.findViewById(getIdentifier("id", "agree_tv"));
            TextView noAgreeTv = view.findViewById(getIdentifier("id", "un_agree_tv"));

            String text = context.getResources().getString(getIdentifier("string", "agreement_tips"));
            SpannableString agreeString = new SpannableString(text);
            // 提示文字中用户协议与隐私政策链接所在的位置
            agreeString.setSpan(protocolClickSpan, 147, 153, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeString.setSpan(privacyClickSpan, 154, agreeString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the ClickableSpans would not respond to taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(agreeString);

            agreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLister != null) {
                        // commit writes synchronously before agree runs, so a later show already
                        // sees the flag. Neither button dismisses the dialog, and with no listener
                        // set a tap does nothing and nothing is stored.
                        preferences.edit().putBoolean("protocl", true).commit();
                        mLister.agree();
                    }
                }

            });

            noAgreeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mLister != null) {
                        mLister.unAgree();
                    }
                }
            });
            // 将布局设置给Dialog
            dialog.setContentView(view);

            // 获取Dialog窗口的布局参数
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            WindowManager m = ((Activity) context).getWindowManager();
            Display d = m.getDefaultDisplay();    //为获取屏幕宽、高
            params.gravity = Gravity.CENTER;           // 设置弹出框的位置
            // Width is 65% of the screen, e.g. 1080 gives 702, and height wraps the content.
            params.width = (int) (d.getWidth() * 0.65);   //宽度设置为屏幕的0.65
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);    //设置生效

            // Outside touches and back both leave the dialog open, so only the two buttons lead
            // anywhere.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }


    }

    @Override
    public void show() {
        if (privacyPolicyUrl != null && userAgreementUrl != null) {
            // A user who agreed before never sees the dialog; agree runs at once.
            if (preferences.getBoolean("protocl", false)) {
                mLister.agree();
            } else {
                dialog.show();
            }
        } else {
            // Missing link text is treated as consent: an error is logged and agree is called.
            WelretiaSDK.getInstance().getLogUtil().error("yszc or yhxy is null,Don't show AgreementDialog");
            mLister.agree();
        }

    }

    /**
     * 关闭Dialog
     */
    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    ClickableSpan protocolClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // Opens WebActivity with the user agreement title and URL as extras.
            Intent intent=new Intent(context,WebActivity.class);
            intent.putExtra("WEB_TITLE",context.getResources().getString(getIdentifier("string", "user_Agreement")));
            intent.putExtra("WEB_URL",userAgreementUrl);
            context.startActivity(intent);
        }
    };
    ClickableSpan privacyClickSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // Same as the agreement link, but with the privacy policy title and URL.
            Intent intent=new Intent(context, WebActivity.class);
            intent.putExtra("WEB_TITLE",context.getResources().getString(getIdentifier("string", "privacy_policy")));
            intent.putExtra("WEB_URL",privacyPolicyUrl);
            context.startActivity(intent);

        }
    };

    public void setAgreeDialogLister(AgreeDialogLister lister) {
        this.mLister = lister;
    }

    public interface AgreeDialogLister {
        void agree();

        void unAgree();
    }

    /**
     * Resolves a resource by name and type in the context's own package, returning 0 when none
     * exists.
     */
    private int getIdentifier(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

}
