/*
 * Sends a message to one feedback thread through FeedbackApi.leaveMessage using the trimmed text
 * of the page's input. show() puts the id in the arguments and keeps the Runnable on the instance;
 * initData reads the id back. A successful send closes the page and then runs that Runnable, while
 * a failure keeps the page open with a toast.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.api.FeedbackCallback;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;

/**
 * Leaves a message on a feedback thread; once it is sent the page closes and runs the opener's
 * task (the thread reloads).
 */
public class LGFeedbackLeaveMessageFragment extends BaseFragment {
    private static final String KEY_FEEDBACK_ID = "key_feedback_id";
    private long feedbackId;
    /**
     * Held only on the instance, not in the arguments Bundle; it may be null, which the success
     * path checks.
     */
    private Runnable onSent;
    private EditText input;
    private View sendView;
    private FeedbackHeaderView header;

    public static void show(long feedbackId, Runnable onSent) {
        LGFeedbackLeaveMessageFragment fragment = new LGFeedbackLeaveMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_FEEDBACK_ID, feedbackId);
        fragment.setArguments(bundle);
        fragment.onSent = onSent;
        new OperationBuilder(fragment)
                .animation(OperationBuilder.Animation.RIGHT)
                .cancelable(true)
                .show();
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Accepts only arguments that carry the id, which show() always sets.
        return arguments != null && arguments.containsKey(KEY_FEEDBACK_ID);
    }

    @Override
    protected String getLayoutId() {
        return "lg_feedback_fragment_leave_message";
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected String statusBarColor() {
        return "#ffffff";
    }

    @Override
    protected void initView() {
        header = (FeedbackHeaderView) findViewById("lg_feedback_leave_message_header");
        input = (EditText) findViewById("lg_feedback_leave_message_input");
        sendView = findViewById("lg_feedback_leave_message_send");
        fitStatusBar(findViewById("lg_feedback_leave_message_container"));
    }

    @Override
    protected void initData() {
        feedbackId = getArguments().getLong(KEY_FEEDBACK_ID);
    }

    @Override
    protected void initListener() {
        header.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        header.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        sendView.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        }));
    }

    /**
     * Nothing to load: the page needs only the id read in initData.
     */
    @Override
    protected void loadData() {
    }

    private void send() {
        // Trimmed, so text of only spaces counts as empty and is rejected with a toast without any
        // request.
        String content = input.getText().toString().trim();
        if (content.isEmpty()) {
            toast(ResourceUtils.getString("lg_feedback_leave_message_empty"));
            return;
        }
        // The loading indicator is hidden again on both outcomes below.
        showLoading();
        FeedbackApi.leaveMessage(feedbackId, content, new FeedbackCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                // close is called before onSent runs, so the opener's task follows this page's
                // closing.
                close();
                if (onSent != null) {
                    onSent.run();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                toast(msg);
            }
        });
    }
}
