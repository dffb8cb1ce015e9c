/*
 * Shows a dialog-style fragment that lists fixed version strings for the SDK and the libraries it
 * bundles; lazyLoad opens it. initData and initListener both use views that initView looks up, so
 * initView has to run before them.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

/**
 * 展示 SDK 及其依赖库的版本号
 */
public class SdkVersionFragment extends BaseFragment {
    TextView contentView;
    View closeButton;

    /**
     * Creates a fresh fragment on each call and shows it through OperationBuilder.
     */
    public static void lazyLoad() {
        new OperationBuilder(new SdkVersionFragment()).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // The fragment takes no arguments, so this check always passes.
        return true;
    }

    @Override
    protected void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");
        // Lets the text view scroll by itself, so a long list still fits the fixed layout.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // Each line is a label and a version followed by a newline, except the last line, so the
        // text does not end in a blank line.
        StringBuilder sb = new StringBuilder();
        sb.append("LightGameSDK：").append("2.4.4.1").append("\n");
        sb.append("穿山甲M：").append("3.3.1.1").append("\n");
        sb.append("穿山甲：").append("4.3.2.2").append("\n");
        sb.append("深度转化：").append("6.8.0").append("\n");
        sb.append("安全GPSDK：").append("1.6.1").append("\n");
        sb.append("安全CPSDK：").append("0.0.7").append("\n");
        sb.append("游戏保护CGSDK：").append("1.0.3").append("\n");
        sb.append("Push SDK：").append("3.4.8").append("\n");
        sb.append("APM SDK：").append("1.4.0").append("\n");
        sb.append("手机一键登录 SDK：").append("0.0.1.4").append("\n");
        sb.append("抖音登录 SDK：").append("0.0.1.3").append("\n");
        sb.append("滑块验证 SDK：").append("1.1.1-alpha.0");
        contentView.setText(sb.toString());
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close hands control to the base class's back navigation.
                back();
            }
        });
    }
}
