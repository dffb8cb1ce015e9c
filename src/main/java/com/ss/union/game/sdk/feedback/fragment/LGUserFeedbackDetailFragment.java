/*
 * Shows one feedback thread, identified by the id in the arguments, with its replies, up/down vote
 * buttons and a leave-message entry. initData reads the id, then loadData calls loadDetail, which
 * checks the network and then fetches the detail. On success it refreshes the adapter, jumps to
 * the first unread reply and sets the vote buttons from detail.status. Vote clicks go through
 * acceptVoteClick, which enforces a two-second gap, then change the buttons at once and submit the
 * vote without handling its result. The leave-message entry hands scrollToBottomTask to
 * LGFeedbackLeaveMessageFragment, and running that task reloads the thread and scrolls to its last
 * row.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.log.Logger;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.view.NoNetWorkCard;
import com.ss.union.game.sdk.feedback.adapter.FeedbackDetailAdapter;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.api.FeedbackCallback;
import com.ss.union.game.sdk.feedback.module.FeedbackDetail;
import com.ss.union.game.sdk.feedback.module.FeedbackReply;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;

public class LGUserFeedbackDetailFragment extends BaseFragment implements View.OnClickListener {


    private static final String TAG = "Feedback";
    /**
     * Same key string that LGFeedbackRecordFragment writes when it opens this screen.
     */
    public static final String KEY_FEEDBACK_ID = "key_feedback_id";
    private View rootView;
    private FeedbackHeaderView header;
    private ListView listView;
    private LinearLayout thumbUpLayout;
    private ImageView thumbUpImage;
    private LinearLayout thumbDownLayout;
    private ImageView thumbDownImage;
    private TextView leaveMessageView;
    private NoNetWorkCard noNetworkCard;
    private LinearLayout mainContainer;
    private LinearLayout toolsLayout;
    /**
     * Stays 0 when there are no arguments, and becomes -1 when the arguments lack the key; either
     * value is sent to fetchDetail as is.
     */
    private long feedbackId;
    private FeedbackDetailAdapter adapter;
    /**
     * Public so LGFeedbackLeaveMessageFragment can run it; it reloads with needScrollToBottom set,
     * so the last row is selected after the reload.
     */
    public Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            loadDetail(true);
        }
    };
    /**
     * Time of the last accepted vote click, in milliseconds; acceptVoteClick compares against it.
     */
    private long lastClickTime = 0L;

    public static LGUserFeedbackDetailFragment newInstance(Bundle bundle) {
        LGUserFeedbackDetailFragment fragment = new LGUserFeedbackDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_user_feedback_detail";
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected String statusBarColor() {
        return "#FFFFFF";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        rootView = findViewById("lg_feedback_detail_root_view");
        header = (FeedbackHeaderView) findViewById("lg_feedback_header_view");
        listView = (ListView) findViewById("user_feedback_detail_list_view");
        thumbUpLayout = (LinearLayout) findViewById("user_feedback_detail_thumb_up_layout");
        thumbUpImage = (ImageView) findViewById("user_feedback_detail_thumb_up_image");
        thumbDownLayout = (LinearLayout) findViewById("user_feedback_detail_thumb_down_layout");
        thumbDownImage = (ImageView) findViewById("user_feedback_detail_thumb_down_image");
        leaveMessageView = (TextView) findViewById("user_feedback_detail_leave_a_message");
        noNetworkCard = (NoNetWorkCard) findViewById("lg_feedback_card_no_network");
        mainContainer = (LinearLayout) findViewById("lg_feedback_detail_main_container");
        toolsLayout = (LinearLayout) findViewById("lg_feedback_detail_tools_layout");

        fitStatusBar(rootView);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            feedbackId = getArguments().getLong(KEY_FEEDBACK_ID, -1);
        }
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
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view identity.
        thumbUpLayout.setOnClickListener(new AntiShakeClickListener(this));
        thumbDownLayout.setOnClickListener(new AntiShakeClickListener(this));
        leaveMessageView.setOnClickListener(new AntiShakeClickListener(this));

        noNetworkCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry reloads without scrolling to the bottom, the same as the first load.
                loadDetail(false);
            }
        });
    }

    @Override
    protected void loadData() {
        loadDetail(false);
    }

    private void loadDetail(boolean needScrollToBottom) {
        // When offline, no request is made and the loading indicator is not shown; the card's
        // retry repeats this check.
        if (!NetworkUtils.isNetworkAvailable()) {
            noNetworkCard.setVisibility(View.VISIBLE);
            mainContainer.setVisibility(View.GONE);
        } else {
            noNetworkCard.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);

            showLoading();
            FeedbackApi.fetchDetail(feedbackId, new FeedbackCallback<FeedbackDetail>() {
                @Override
                public void onFailure(int code, String message) {
                    Logger.d("获取用户反馈详情失败，code = " + code + "---message = " + message);
                    // A failed load hides the vote bar and shows the server message; a list from
                    // an earlier successful load stays on screen.
                    toolsLayout.setVisibility(View.GONE);
                    ToastUtils.getInstance().toast(message);
                    hideLoading();
                }

                @Override
                public void onSuccess(FeedbackDetail detail) {
                    showDetail(needScrollToBottom, detail);
                    updateVoteState(detail);
                    hideLoading();
                }
            });
        }
    }

    private void showDetail(boolean needScrollToBottom, FeedbackDetail detail) {
        updateAdapter(detail);
        scrollToFirstUnread(adapter, detail);
        if (needScrollToBottom) {
            // Runs after scrollToFirstUnread, so when both apply, this selection of the last row
            // replaces the unread position.
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    private void updateAdapter(FeedbackDetail detail) {
        // The adapter is created on the first successful load and reused by later loads through
        // setDetail.
        if (adapter == null) {
            adapter = new FeedbackDetailAdapter(detail);
            listView.setAdapter(adapter);
        } else {
            adapter.setDetail(detail);
        }
    }

    private void scrollToFirstUnread(FeedbackDetailAdapter adapter, FeedbackDetail detail) {
        // Reply i is selected as list position i + 1, so 0 is free to mean that no unread reply
        // was found. For example, replies [read, unread, unread] give position 2.
        int unreadPosition = 0;
        if (detail.replies != null) {
            for (int i = 0; i < detail.replies.size(); i++) {
                FeedbackReply reply = detail.replies.get(i);
                if (reply.unread) {
                    unreadPosition = i + 1;
                    break;
                }
            }
        }
        if (unreadPosition == 0) {
            return;
        }
        listView.setSelection(unreadPosition);
        // Two seconds after the jump, control passes to the adapter's scrollToBottom; the delayed
        // task captures this adapter instance.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.scrollToBottom();
            }
        }, 2000);
    }

    private void updateVoteState(FeedbackDetail detail) {
        toolsLayout.setVisibility(View.VISIBLE);
        // Status 1 shows an upvote, 2 shows a downvote, and any other value shows no vote with
        // both buttons enabled.
        switch (detail.status) {
            case 1:
                showUpVoteSelected();
                break;
            case 2:
                showDownVoteSelected();
                break;
            default:
                showNoVoteSelected();
                break;
        }
    }

    private boolean acceptVoteClick() {
        // Up and down share lastClickTime. Example: an accepted click at 10000 ms followed by one
        // at 11500 ms differs by 1500 < 2000, so the second is rejected without updating the time,
        // and a click at 12000 ms is accepted.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == thumbUpLayout) {
            if (acceptVoteClick()) {
                voteUp();
            } else {
                ToastUtils.getInstance().toast(ResourceUtils.getString("lg_common_operating_frequency"));
            }
        } else if (v == thumbDownLayout) {
            if (acceptVoteClick()) {
                voteDown();
            } else {
                ToastUtils.getInstance().toast(ResourceUtils.getString("lg_common_operating_frequency"));
            }
        } else if (v == leaveMessageView) {
            LGFeedbackLeaveMessageFragment.show(feedbackId, scrollToBottomTask);
        }
    }

    private void voteUp() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("error_no_network"));
            return;
        }
        // The buttons change before the request is sent; submitVote ignores the result, so a
        // failed submit still shows the vote until the next load.
        showUpVoteSelected();
        ToastUtils.getInstance().toast(ResourceUtils.getString("lg_feedback_thanks"));

        submitVote(true);
    }

    private void voteDown() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("error_no_network"));
            return;
        }
        showDownVoteSelected();
        ToastUtils.getInstance().toast(ResourceUtils.getString("lg_feedback_thanks"));
        submitVote(false);
    }

    /**
     * 点击赞
     */
    private void showUpVoteSelected() {
        this.thumbUpImage.setImageResource(ResourceUtils.getDrawableIdByName("lg_thumb_up_light"));
        this.thumbDownImage.setImageResource(ResourceUtils.getDrawableIdByName("lg_thumb_down_gray"));
        // The chosen button is disabled so the same vote can't be sent twice, while the other
        // stays enabled so the user can switch.
        this.thumbUpLayout.setEnabled(false);
        this.thumbDownLayout.setEnabled(true);
    }

    /**
     * 点击不喜欢
     */
    private void showDownVoteSelected() {
        this.thumbDownImage.setImageResource(ResourceUtils.getDrawableIdByName("lg_thumb_down_light"));
        this.thumbUpImage.setImageResource(ResourceUtils.getDrawableIdByName("lg_thumb_up_gray"));
        this.thumbUpLayout.setEnabled(true);
        this.thumbDownLayout.setEnabled(false);
    }

    private void showNoVoteSelected() {
        this.thumbUpImage.setImageResource(ResourceUtils.getDrawableIdByName("lg_thumb_up_gray"));
        this.thumbDownImage.setImageResource(ResourceUtils.getDrawableIdByName("lg_thumb_down_gray"));
        this.thumbUpLayout.setEnabled(true);
        this.thumbDownLayout.setEnabled(true);
    }

    /**
     * 提交点赞
     *
     * @param like 是否喜欢
     */
    private void submitVote(boolean like) {
        // Both callbacks are empty, so neither success nor failure changes the screen or retries.
        FeedbackApi.submitVote(feedbackId, like, new FeedbackCallback<Boolean>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(Boolean data) {
            }
        });
    }

}
