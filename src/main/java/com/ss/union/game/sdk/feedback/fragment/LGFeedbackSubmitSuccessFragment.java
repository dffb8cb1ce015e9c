/*
 * Confirmation screen shown after a feedback submission, with an entry point to the feedback
 * record list. newInstance stores the red-dot flag in the arguments, onCreate reads it back, and
 * initView applies it to the header's record button. The header's record button and recordView
 * both call openRecords, which clears the red dot before navigating to LGFeedbackRecordFragment.
 * This screen loads no data.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;

/**
 * 提交成功
 * <p/>
 * 功能
 * - 查看反馈记录
 */
public class LGFeedbackSubmitSuccessFragment extends BaseFragment {
    private static final String KEY_RED_DOT_STATUS = "key_red_dot_status";
    private FeedbackHeaderView header;
    private View container;
    private View recordView = null;

    /**
     * Stays false when the fragment has no arguments, for example when it is created without
     * newInstance.
     */
    private boolean redDotStatus = false;

    /**
     * @param redDotStatus 表示是否显示小红点
     */
    public static LGFeedbackSubmitSuccessFragment newInstance(boolean redDotStatus) {
        LGFeedbackSubmitSuccessFragment fragment = new LGFeedbackSubmitSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_RED_DOT_STATUS, redDotStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            redDotStatus = arguments.getBoolean(KEY_RED_DOT_STATUS, false);
        }
    }

    @Override
    protected String getLayoutId() {
        return "lg_feedback_fragment_submit_success";
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected String statusBarColor() {
        return "#ffffff";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        container = findViewById("lg_submit_success_container");
        recordView = findViewById("lg_view_record");
        header = (FeedbackHeaderView) findViewById("lg_submit_header");
        // The record entry is always shown in this header; only its red dot depends on the
        // argument.
        header.showRecord(true);
        header.showRecordRedDot(redDotStatus);
        fitStatusBar(container);
    }

    @Override
    protected void initListener() {
        header.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        header.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        header.listenJumpFeedbackRecord(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecords();
            }
        });
        // Only recordView's listener is wrapped in antiShake; the header's record listener above
        // is not.
        recordView.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRecords();
            }
        }));
    }

    private void openRecords() {
        // The dot is cleared before navigating, so it is already hidden when the user comes back
        // to this screen.
        header.showRecordRedDot(false);
        navigation(LGFeedbackRecordFragment.newInstance());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }
}
