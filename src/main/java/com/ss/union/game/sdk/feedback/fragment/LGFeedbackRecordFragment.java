/*
 * Shows the user's past feedback entries as a list and opens one entry's detail on tap. onCreate
 * reports a show event, initView looks up the views and attaches an empty RecordAdapter, and
 * loadData starts FeedbackApi.fetchRecords. The callback switches the screen to one of three
 * states: the no-network card on failure, the empty view on a null or empty result, or the list.
 * RecordAdapter reuses row views, keeping a RecordItemHolder in each row's tag, and each holder
 * binds one FeedbackRecord and navigates to LGUserFeedbackDetailFragment with the record id. The
 * state methods use fields set in initView, so they only work after it has run.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.log.Logger;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.view.NoNetWorkCard;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.api.FeedbackCallback;
import com.ss.union.game.sdk.feedback.track.FeedbackTracker;
import com.ss.union.game.sdk.feedback.module.FeedbackRecord;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LGFeedbackRecordFragment extends BaseFragment {
  private static final String TAG = "Feedback";

  /**
   * These views are null until initView assigns them; showFailure, showEmpty and showRecords each
   * make exactly one of listView, emptyView and noNetworkCard visible.
   */
  private ViewGroup container;
  private FeedbackHeaderView header;
  private ListView listView;
  private ViewGroup emptyView;
  private NoNetWorkCard noNetworkCard;
  private RecordAdapter adapter;

  public static LGFeedbackRecordFragment newInstance() {
    return new LGFeedbackRecordFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Map<String, String> map = new HashMap<>();
    map.put("feedback_show", "feedback_record_show");
    FeedbackTracker.report(map);
  }

  @Override
  protected String getLayoutId() {
    return "lg_feedback_fragment_record";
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
  protected void initView() {
    container = (ViewGroup) findViewById("lg_feedback_record_container");
    header = (FeedbackHeaderView) findViewById("lg_feedback_record_header");

    listView = (ListView) findViewById("lg_feedback_record_list");
    emptyView = (ViewGroup) findViewById("lg_feedback_record_empty");
    noNetworkCard = (NoNetWorkCard) findViewById("lg_feedback_card_no_network");
    // The adapter starts with an empty list, so the ListView reports zero rows until a fetch
    // succeeds.
    adapter = new RecordAdapter(new ArrayList<>());
    listView.setAdapter(adapter);

    fitStatusBar(container);
  }

  /**
   * Shows the no-network card for any fetch failure; the retry listener runs loadData again, which
   * shows the loading indicator.
   */
  private void showFailure() {
    hideLoading();
    listView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    noNetworkCard.setVisibility(View.VISIBLE);
    noNetworkCard.listenRetryClick(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadData();
          }
        });
  }

  private void showEmpty() {
    hideLoading();
    listView.setVisibility(View.GONE);
    noNetworkCard.setVisibility(View.GONE);
    emptyView.setVisibility(View.VISIBLE);
  }

  private void showRecords(List<FeedbackRecord> records) {
    hideLoading();
    noNetworkCard.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
    listView.setVisibility(View.VISIBLE);
    listView.setVerticalScrollBarEnabled(false);
    setRecords(records);
  }

  /** 更新记录数据 */
  public void setRecords(List<FeedbackRecord> records) {
    // setRecords is public and can be called before initView; in that case adapter is null and the
    // records are dropped rather than kept for later.
    if (adapter != null) {
      adapter.replaceItems(records);
    }
  }

  @Override
  protected void initListener() {
    header.listenBack(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            back();
          }
        });

    header.listenClose(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            close();
          }
        });
  }

  @Override
  protected boolean initArgument(Bundle bundle) {
    return true;
  }

  @Override
  protected void initData() {}

  @Override
  protected void loadData() {
    showLoading();
    FeedbackApi.fetchRecords(
        new FeedbackCallback<List<FeedbackRecord>>() {
          @Override
          public void onFailure(int code, String message) {
            Logger.d("拉取反馈记录失败: " + code + "," + "message=" + message);
            showFailure();
          }

          @Override
          public void onSuccess(List<FeedbackRecord> data) {
            // A null list is treated the same as an empty one, so showRecords and the adapter only
            // ever receive a non-empty list from this path.
            if (data == null || data.isEmpty()) {
              showEmpty();
            } else {
              showRecords(data);
            }
          }
        });
  }

  class RecordItemHolder {
    private View itemView;
    private TextView titleView;
    private TextView timeView;
    private TextView newReplyView;

    public RecordItemHolder(View itemView) {
      this.itemView = itemView;
      titleView =
          itemView.findViewById(
              ResourceUtils.getIdByName("lg_feedback_record_title"));
      timeView =
          itemView.findViewById(
              ResourceUtils.getIdByName("lg_feedback_record_time"));
      newReplyView =
          itemView.findViewById(
              ResourceUtils.getIdByName("lg_feedback_record_new_reply"));
    }

    public void bind(FeedbackRecord record) {
      try {
        // record.time is normalized by DateUtils.safeTimeStamp and then formatted to second
        // precision with the pattern below.
        long t = DateUtils.safeTimeStamp(record.time);
        String time =
            DateUtils.dateToString(
                new Date(t), "yyyy-MM-dd HH:mm:ss");
        timeView.setText(time);
        // Both branches set visibility explicitly because rows are recycled; without the GONE
        // branch a reused row would keep the previous record's badge.
        if (record.hasNewReply) {
          newReplyView.setVisibility(View.VISIBLE);
        } else {
          newReplyView.setVisibility(View.GONE);
        }
        titleView.setText(record.title);
        // The listener is replaced on every bind, so a recycled row always opens the record it
        // currently shows, not the one it was created for.
        itemView.setOnClickListener(
                antiShake(
                        new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            // Hiding the badge only changes this row view; record.hasNewReply is
                            // not changed, so rebinding the row shows the badge again.
                            newReplyView.setVisibility(View.GONE);
                            Bundle bundle = new Bundle();
                            // This literal must match
                            // LGUserFeedbackDetailFragment.KEY_FEEDBACK_ID, which the detail
                            // fragment reads in initData.
                            bundle.putLong("key_feedback_id", record.id);
                            navigation(LGUserFeedbackDetailFragment.newInstance(bundle));
                          }
                        }));
      } catch (Exception e) {
        // Any exception while binding is only printed, so a row may be left partly filled with the
        // previous record's values.
        e.printStackTrace();
      }
    }
  }

  class RecordAdapter extends BaseAdapter {
    private List<FeedbackRecord> items = new ArrayList<>();

    public RecordAdapter(List<FeedbackRecord> items) {
      // The adapter holds the caller's list reference as is; replaceItems swaps in a new reference
      // and calls notifyDataSetChanged so the ListView redraws.
      this.items = items;
    }

    /**
     * 替换数据
     */
    public void replaceItems(List<FeedbackRecord> items) {
      this.items = items;
      notifyDataSetChanged();
    }

    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public Object getItem(int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(int id) {
      // The row position is returned as the item id.
      return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      FeedbackRecord item = items.get(position);
      RecordItemHolder holder;
      // A new row inflates the layout and stores its holder in the tag; a recycled row reads the
      // holder back from the tag, so every row view passed in must come from this adapter.
      if (convertView == null) {
        int layoutId =
            ResourceUtils.getLayoutIdByName("lg_feedback_record_item");
        convertView =
            LayoutInflater.from(getContext()).inflate(layoutId, parent, false);

        holder = new RecordItemHolder(convertView);
        convertView.setTag(holder);
      } else {
        holder = (RecordItemHolder) convertView.getTag();
      }
      holder.bind(item);
      return convertView;
    }
  }
}
