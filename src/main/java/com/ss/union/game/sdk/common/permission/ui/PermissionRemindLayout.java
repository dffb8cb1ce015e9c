package com.ss.union.game.sdk.common.permission.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * The permission tip: a banner at the top of the screen with the text of the permission being
 * asked. Without a text it is hidden.
 */
public class PermissionRemindLayout extends FrameLayout {
    private final TextView tipsView;

    public PermissionRemindLayout(Context context) {
        super(context);
        // attachToRoot is true, so the inflated views become children of this layout and
        // findViewById finds the tips view.
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdByName("lg_layout_permission_remind"), this, true);
        tipsView = findViewById(ResourceUtils.getIdByName("lg_permission_remind_tips"));
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
        // Null or empty text hides the banner, and the text view is still set.
        setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
    }
}
