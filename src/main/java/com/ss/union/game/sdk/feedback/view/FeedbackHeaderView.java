/*
 * A card-style header for feedback screens with a title, back and close controls, and a record
 * entry with a red dot. The title comes from an XML attribute, falling back to a string resource
 * when the attribute is empty, and is applied when initView finds the child views. The record
 * entry and its dot start invisible and are toggled by showRecord and showRecordRedDot. The listen
 * methods attach click handlers wrapped by antiShake.
 */
package com.ss.union.game.sdk.feedback.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.view.CardView;

public class FeedbackHeaderView extends CardView {

    private TextView mTvTitle;

    private String mTitleStr;

    private ImageView mIvBack;
    private TextView mTvClose;

    private View mTvRecord;
    private View mRecordDot;

    public FeedbackHeaderView(Context context) {
        this(context, null);
    }

    public FeedbackHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // When the view is created from code without attributes, mTitleStr stays null and the
        // string-resource fallback is never applied.
        if (attrs == null) return;

        TypedArray array = null;
        try {
            // Styleable arrays are resolved by name at runtime, and the TypedArray is recycled in
            // finally even if a lookup throws.
            array = context.obtainStyledAttributes(attrs, ResourceUtils.getStyleableInts("styleable", "FeedbackHeaderView"), defStyleAttr, 0);
            mTitleStr = array.getString(ResourceUtils.getStyleableInt("styleable", "FeedbackHeaderView_titleText"));

            if (TextUtils.isEmpty(mTitleStr)) {
                mTitleStr = ResourceUtils.getString("lg_user_feedback_title");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        mIvBack = findViewById(ResourceUtils.getIdByName("lg_user_feedback_back"));
        mTvClose = findViewById(ResourceUtils.getIdByName("lg_user_feedback_close"));
        mTvRecord = findViewById(ResourceUtils.getIdByName("lg_user_feedback_record"));
        mRecordDot = findViewById(ResourceUtils.getIdByName("lg_user_feedback_record_reddot"));
        mTvTitle = findViewById(ResourceUtils.getIdByName("lg_user_feedback_title"));
        mTvTitle.setText(mTitleStr);

        // INVISIBLE keeps the layout space of both views, unlike GONE, so toggling them later does
        // not shift the header's other children.
        mTvRecord.setVisibility(INVISIBLE);
        mRecordDot.setVisibility(INVISIBLE);

        UIUtils.expandClickRegion(mIvBack, 5);
    }

    @Override
    public String getLayoutName() {
        return "lg_feedback_header";
    }

    public void showRecord(boolean showRecord) {
        if (showRecord) {
            mTvRecord.setVisibility(VISIBLE);
        } else {
            mTvRecord.setVisibility(INVISIBLE);
        }
    }

    public void showRecordRedDot(boolean show) {
        if (show) {
            mRecordDot.setVisibility(VISIBLE);
        } else {
            mRecordDot.setVisibility(INVISIBLE);
        }
    }

    /**
     * Each listen method does nothing if called before initView has found its view.
     */
    public void listenBack(View.OnClickListener listener) {
        if (mIvBack != null) {
            mIvBack.setOnClickListener(antiShake(listener));
        }
    }

    public void listenClose(View.OnClickListener listener) {
        if (mTvClose != null) {
            mTvClose.setOnClickListener(antiShake(listener));
        }
    }

    public void listenJumpFeedbackRecord(View.OnClickListener listener) {
        if (mTvRecord != null) {
            mTvRecord.setOnClickListener(antiShake(listener));
        }
    }
}
