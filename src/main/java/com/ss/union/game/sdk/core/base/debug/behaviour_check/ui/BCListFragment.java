/*
 * Shows the behaviour-check panel as a square dialog with two tabs that share one
 * ExpandableListView. The log tab is backed by LogListAdapter and the params tab by
 * ParamListAdapter. BaseFragment hooks find the views, create the adapters and report that the
 * list was shown, then wire the clicks, and loadData opens the log tab. A listener registered with
 * BehaviourCheckManager keeps the log adapter in step with added, cleared and removed logs, and
 * onDestroyView unregisters it. currentTab decides what the empty-state view shows after each
 * change.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckEvent;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.report.BehaviourReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.loglist.LogListAdapter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.loglist.ParamListAdapter;

public class BCListFragment extends BaseFragment {
    /**
     * Static so the debounce in lazyLoad spans all instances.
     */
    private static long lastShowTime;
    private View logTab;
    private View paramsTab;
    private ExpandableListView logList;
    private LogListAdapter logAdapter;
    private ParamListAdapter paramAdapter;
    private View emptyView;
    private static final int TAB_LOG = 0;
    private static final int TAB_PARAMS = 1;
    private int currentTab = TAB_LOG;
    private View closeButton;
    private View container;

    public static void lazyLoad() {
        // Opens at most one panel per 500 ms. A call at 1000 ms shows the panel and records the
        // time, a call at 1300 ms is ignored, and a call at 1600 ms shows it again.
        if (System.currentTimeMillis() - lastShowTime > 500) {
            lastShowTime = System.currentTimeMillis();
            new OperationBuilder(new BCListFragment()).show();
        }
    }

    private View deleteButton;


    @Override
    protected String getLayoutId() {
        return "lg_bc_list_fragment";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected void initView() {
        logList = (ExpandableListView) findViewById("lg_bc_log_list_view");
        logList.setGroupIndicator(null);
        logList.setSelector(new ColorDrawable(Color.TRANSPARENT));

        container = findViewById("lg_bc_fragment_container_layout");
        // Posted so it runs after the container is attached and has layout params. The container
        // becomes a square whose side is the shorter screen dimension; for example, a 1080x2340
        // screen gives 1080x1080.
        container.post(new Runnable() {
            @Override
            public void run() {
                int size = Math.min(UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.height = size;
                lp.width = size;
                container.setLayoutParams(lp);
            }
        });
        logTab = findViewById("lg_bc_tab_log");
        paramsTab = findViewById("lg_bc_tab_params");

        closeButton = findViewById("lg_bc_fragment_close");
        deleteButton = findViewById("lg_bc_log_list_fragment_delete");

        emptyView = findViewById("lg_bc_content_empty_layout");
    }

    @Override
    protected void initData() {
        logAdapter = new LogListAdapter();
        paramAdapter = new ParamListAdapter();
        BehaviourReporter.reportListShow();
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the manager to clear. The adapter is emptied when the listener's
                // onLogsCleared arrives.
                BehaviourCheckManager.getInstance().clearLogs();
            }
        });
        logList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                // Looks up the arrow icon inside the clicked group row.
                ImageView imageView = view.findViewById(ResourceUtils.getIdByName("lg_bc_load_more_iv"));
                // The state is checked before the list toggles the group. An expanded group gets
                // its arrow reset to 0 as it collapses, and a collapsed group gets it turned to
                // 180 as it opens.
                if (logList.isGroupExpanded(groupPosition)) {
                    imageView.setRotation(0);
                } else {
                    imageView.setRotation(180);
                }
                // Returning false leaves the expand and collapse itself to ExpandableListView.
                return false;
            }
        });
        logTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_LOG);
            }
        });
        paramsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_PARAMS);
            }
        });

        // Registration pairs with the removal in onDestroyView, and callbacks reach this fragment
        // only in between.
        BehaviourCheckManager.getInstance().addListener(listener);
    }

    /**
     * logAdapter is null until initData runs, which is why the callbacks check it before use.
     */
    private BehaviourCheckManager.BehaviourCheckListener listener = new BehaviourCheckManager.BehaviourCheckListener() {
        @Override
        public void onLogAdded(BehaviourCheckEvent event) {
            // Every event is listed, as in the snapshot, so a row's index is the log's.
            if (logAdapter != null) {
                logAdapter.addEntry(event);
            }
            // Recomputed so the empty state hides as soon as the first log arrives while the log
            // tab is showing.
            updateEmptyView(currentTab);
        }

        @Override
        public void onDataChanged() {
            logAdapter.notifyDataSetChanged();
        }

        @Override
        public void onLogsCleared() {
            if (logAdapter != null) {
                logAdapter.clearEntries();
            }
            // Shows the empty state again now that the cleared adapter has no groups.
            updateEmptyView(currentTab);
        }

        @Override
        public void onLogRemoved(int i) {
            if (logAdapter != null) {
                logAdapter.removeEntry(i);
            }
        }
    };

    @Override
    protected void loadData() {
        selectTab(TAB_LOG);
    }

    private void selectTab(int tab) {
        // Recorded first, so that updateEmptyView and later listener callbacks see the new tab.
        this.currentTab = tab;
        updateEmptyView(currentTab);
        if (tab != TAB_PARAMS) {
            logTab.setSelected(true);
            paramsTab.setSelected(false);

            // Delete acts only on logs, so it is shown only on the log tab. INVISIBLE keeps its
            // space in the layout.
            deleteButton.setVisibility(View.VISIBLE);
            logList.setAdapter(logAdapter);
            // Log groups are expanded every time the log tab is selected.
            expandAllGroups();
        } else {
            logTab.setSelected(false);
            paramsTab.setSelected(true);

            deleteButton.setVisibility(View.INVISIBLE);
            logList.setAdapter(paramAdapter);
        }

    }

    /**
     * Needs initView and initData to have run, since it reads logAdapter and the views directly.
     * The log tab shows the empty layout when the adapter has no groups, while the params tab
     * always shows the list.
     */
    private void updateEmptyView(int tab) {
        if (tab != TAB_PARAMS) {
            if (logAdapter.getGroupCount() > 0) {
                emptyView.setVisibility(View.GONE);
                logList.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                logList.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            logList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands every group of the log list.
     */
    private void expandAllGroups() {
        // The bound is the item count ExpandableListView reports, read once before the loop.
        int count = logList.getCount();
        for (int i = 0; i < count; i++) {
            logList.expandGroup(i);
        }
    }

    @Override
    protected boolean onBackPressed() {
        // Back closes the panel, and returning true marks the press as handled.
        close();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BehaviourCheckManager.getInstance().removeListener(listener);
    }
}
