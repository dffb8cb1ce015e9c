/*
 * Fills one text view with the age tips from the cached option config when it has them, otherwise
 * with the resource string lg_age_tips_detail, and hooks the back button to leave the page. show()
 * opens the page by navigating from an SDK fragment that is already shown.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

/**
 * The age tips page: the game's age tips from the server's option config, with a back button.
 */
public class LGAgeTipsDetailFragment extends BaseFragment {

    public static void show(BaseFragment from) {
        from.navigation(new LGAgeTipsDetailFragment());
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_age_tips_detail";
    }

    @Override
    protected void initView() {
        GameSDKOption option = GameOptionConfig.getOption();
        // With no option at all, tips stays null and is then handled the same way as an empty tip.
        String tips = option == null ? null : option.ageTips.ageTips;
        TextView detail = (TextView) findViewById("lg_tv_age_tips_detail");
        // Null and "" both fall back to the lg_age_tips_detail resource string.
        detail.setText(TextUtils.isEmpty(tips) ? ResourceUtils.getString("lg_age_tips_detail") : tips);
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
    }

    @Override
    protected void loadData() {
    }
}
