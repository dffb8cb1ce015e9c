/*
 * Fills a list with one feedback thread: the user's original submission followed by its replies.
 * The detail can be replaced through setDetail, which refreshes the list. The adapter learns its
 * list only from the parent passed to getView, and scrollToBottom uses that list. Every row
 * inflates the same layout and fills its name, content and time fields.
 */
package com.ss.union.game.sdk.feedback.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.feedback.module.FeedbackDetail;
import com.ss.union.game.sdk.feedback.module.FeedbackReply;

import java.util.Date;

/**
 * A feedback thread: row 0 is what the user sent, rows 1..n the replies and messages.
 */
public class FeedbackDetailAdapter extends BaseAdapter {
    private FeedbackDetail detail;
    /**
     * This is set during getView, so it stays null until the list has drawn at least one row.
     */
    private AbsListView listView;

    public FeedbackDetailAdapter(FeedbackDetail detail) {
        this.detail = detail;
    }

    public void setDetail(FeedbackDetail detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }

    /** Shows the newest row of the list this adapter fills. */
    public void scrollToBottom() {
        // Before the first getView, or while the thread is empty, this does nothing. With two
        // replies, getCount is 3 and row 2 is selected.
        if (listView != null && getCount() > 0) {
            listView.setSelection(getCount() - 1);
        }
    }

    @Override
    public int getCount() {
        // A null detail shows an empty list. Otherwise there is one row for the submission plus
        // one per reply.
        return detail == null ? 0 : 1 + detail.replies.size();
    }

    @Override
    public Object getItem(int position) {
        // Row 0 returns the whole detail; row n returns reply n-1.
        return position == 0 ? detail : detail.replies.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof AbsListView) {
            listView = (AbsListView) parent;
        }
        // A recycled row is reused as it is, because every field is overwritten below.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtils.getLayoutIdByName("lg_feedback_detail_item"), parent, false);
        String name;
        String content;
        long time;
        if (position == 0) {
            // The header row joins the "mine" label and the feedback type, for example "Mine ·
            // Bug".
            name = ResourceUtils.getString("lg_feedback_detail_mine") + " · " + detail.type;
            content = detail.content;
            time = detail.time;
        } else {
            FeedbackReply reply = detail.replies.get(position - 1);
            // Replies marked fromUser get the message label; all others get the customer-service
            // label.
            name = ResourceUtils.getString(reply.fromUser ? "lg_feedback_detail_message" : "lg_feedback_detail_service");
            content = reply.content;
            time = reply.time;
        }
        text(view, "lg_feedback_detail_item_name", name);
        text(view, "lg_feedback_detail_item_content", content);
        // The raw timestamp goes through safeTimeStamp before being formatted as yyyy-MM-dd
        // HH:mm:ss.
        text(view, "lg_feedback_detail_item_time", DateUtils.dateToString(new Date(DateUtils.safeTimeStamp(time)), "yyyy-MM-dd HH:mm:ss"));
        return view;
    }

    private static void text(View row, String id, String text) {
        ((TextView) row.findViewById(ResourceUtils.getIdByName(id))).setText(text);
    }
}
