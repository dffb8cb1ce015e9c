/*
 * Builds a read-only page listing the SDK's common request parameters as text. initView finds the
 * header and content views and pads the root for the status bar. initData titles the header, hides
 * its right button and fills the text, and initListener makes the header's back button leave the
 * page. The status bar is shown in black.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;
import java.util.TreeMap;

/**
 * The parameters the SDK sends with every request, one "key：value" line each, sorted by key.
 */
public class LGAutomaticDetectionSdkParamsListFragment extends BaseFragment {
    private LGCommonHeaderLayout headerLayout;
    private TextView contentView;

    public static LGAutomaticDetectionSdkParamsListFragment newInstance() {
        return new LGAutomaticDetectionSdkParamsListFragment();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_sdk_params";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_automatic_detection_sdk_params_header_layout");
        contentView = (TextView) findViewById("lg_automatic_detection_sdk_params_content");
        fitStatusBar(findViewById("lg_automatic_detection_sdk_params_root_view"));
    }

    @Override
    protected void initData() {
        headerLayout.setTitle(ResourceUtils.getString("lg_automatic_detection_sdk_params_btn"))
                .setRightButtonVisibility(View.GONE);
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap orders the lines by the keys' natural string order, whatever
        // order commonParam uses; an empty map leaves the text empty.
        for (Map.Entry<String, String> entry : new TreeMap<>(LGSDKParam.commonParam()).entrySet()) {
            // A newline goes before every line but the first, so there is no trailing blank line;
            // e.g. {vid=1, aid=2} gives "aid：2\nvid：1".
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(entry.getKey()).append("：").append(entry.getValue());
        }
        contentView.setText(sb.toString());
    }

    @Override
    protected void initListener() {
        headerLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected String statusBarColor() {
        return "#000000";
    }
}
