/*
 * Shows an age-rating notice dialog whose body is the given text, sized from the screen and
 * closable only by its two buttons; null text is logged and nothing is shown.
 */
package com.welretia.sdk.extraapi.floatball.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.welretia.sdk.log.Log;
import com.welretia.sdk.utils.dialog.StatementDialog;

/**
 * 适龄提示弹窗
 */
public class AgeAppropriateTips {

    private Context context;

    public AgeAppropriateTips(Context context) {
        this.context = context;
    }

    public void privacyStatement(String str) {

        if (str == null) {
            Log.e("Welretia_AgeAppropriateTips", "url为null，不展示");
        } else {
            StatementDialog.Builder builder = new StatementDialog.Builder(context);
            builder.setTitle("适龄提示").setMessage(str);
            Log.d("Welretia_AgeAppropriateTips", "str=" + str);
            // Both buttons do the same thing, only dismissing the dialog, so the caller gets no
            // answer back.
            builder.setPositiveButtonClickListener("确认", (dialogInterface, i) -> dialogInterface.dismiss()).setNegativeButtonClickListener("取消", (dialogInterface, i) -> dialogInterface.dismiss());
            StatementDialog dialog = builder.create();
            //设置不可被取消关闭
            dialog.setCancelable(false);
            //设置宽度、高度
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            // Sizes are fractions of the screen in pixels, e.g. a 1080x2340 display gives 864 wide
            // and 1755 tall.
            wlp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.80);
            wlp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75);
            //弹出弹窗
            dialog.show();
        }
    }
}
