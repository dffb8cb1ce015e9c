/*
 * Feeds an expandable list of behaviour-check events: each event is one group row, and an event
 * that has a detail gets exactly one child row. The list starts as a snapshot of the events held
 * by BehaviourCheckManager. After that it changes only through the clear, add and remove methods,
 * and each of them calls notifyDataSetChanged so the view redraws. The base adapter inflates the
 * layouts named by getGroupLayoutName and getChildLayoutName. It builds holders through
 * newGroupHolder and newChildHolder, then calls the bind methods with a group position that
 * indexes entries.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.loglist;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckEvent;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.LogModule;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCLogDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @see BaseLogListAdapter#bindGroupView(Object, View, int)
 * @see BaseLogListAdapter#bindChildView(Object, View, int, int)
 */
public class LogListAdapter extends BaseLogListAdapter<LogListAdapter.ModuleHolder, LogListAdapter.DetailHolder> {
    /**
     * Backing list for every position-based callback; group position n is always entries.get(n).
     */
    List<BehaviourCheckEvent> entries = new ArrayList<>();

    public LogListAdapter() {
        // Copies the manager's events at construction; events recorded later appear here only when
        // addEntry is called with them.
        this.entries.addAll(BehaviourCheckManager.getInstance().getEvents());
    }

    public void clearEntries() {
        entries.clear();
        notifyDataSetChanged();
    }

    public void addEntry(BehaviourCheckEvent entry) {
        entries.add(entry);
        notifyDataSetChanged();
    }

    /**
     * Index must be in range, since List.remove throws otherwise.
     */
    public void removeEntry(int index) {
        entries.remove(index);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return entries.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 1 or 0, so a child row exists only when detail is non-null; bindChildView relies
        // on this when it dereferences entry.detail without a check.
        return entries.get(groupPosition).detail != null ? 1 : 0;
    }

    /**
     * Caches the three views of a group row so each bind does not repeat the lookup by resource
     * name.
     */
    class ModuleHolder {
        ImageView moduleIcon;
        TextView moduleName;
        TextView errorTime;

        public ModuleHolder(View parent) {
            moduleIcon = (ImageView) findViewByName(parent, "lg_bc_module_type_iv");
            moduleName = (TextView) findViewByName(parent, "lg_bg_log_item_module");
            errorTime = (TextView) findViewByName(parent, "lg_bc_error_time");
        }
    }

    @Override
    protected ModuleHolder newGroupHolder(View view) {
        return new ModuleHolder(view);
    }

    @Override
    protected void bindGroupView(ModuleHolder holder, View parent, final int groupPosition) {
        BehaviourCheckEvent entry = entries.get(groupPosition);
        holder.moduleName.setText("业务模块：" + entry.module.getName());
        holder.errorTime.setText(DateUtils.format6(entry.timestamp));
        // Icon is chosen by module: the four ad modules share one drawable, and any module not
        // listed here falls back to the init icon.
        if (entry.module == LogModule.ACCOUNT) {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_account"));
        } else if (entry.module == LogModule.PAY) {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_pay"));
        } else if (entry.module == LogModule.FULL_SCREEN_AD
                || entry.module == LogModule.REWARD_VIDEO_AD
                || entry.module == LogModule.SPLASH_AD
                || entry.module == LogModule.BANNER_AD) {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_ad"));
        } else {
            holder.moduleIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_init"));
        }
    }

    /**
     * Holds the child-row views; warningNumber is shown only for warnings and hidden for errors.
     */
    class DetailHolder {
        TextView traceView;
        TextView errorDetailView;
        TextView errorLabel;
        ImageView errorIcon;
        TextView warningNumber;

        public DetailHolder(View parent) {
            traceView = (TextView) findViewByName(parent, "lg_bg_log_item_trace");
            errorDetailView = (TextView) findViewByName(parent, "lg_bg_log_item_error_detail");
            errorLabel = (TextView) findViewByName(parent, "lg_bc_error_label");
            errorIcon = (ImageView) findViewByName(parent, "lg_bc_error_iv");
            warningNumber = (TextView) findViewByName(parent, "lg_bc_warning_number");
        }
    }

    @Override
    protected DetailHolder newChildHolder(View view) {
        return new DetailHolder(view);
    }

    @Override
    protected void bindChildView(DetailHolder holder, View parent, final int groupPosition, int childPosition) {
        BehaviourCheckEvent entry = entries.get(groupPosition);
        // The listener is set on every bind because row views are recycled across groups. The
        // captured groupPosition is checked again at click time because entries may have shrunk
        // since the row was bound.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (entries == null || entries.size() <= groupPosition) {
                    return;
                }
                BCLogDetailFragment.show(false, entries.get(groupPosition).detail, groupPosition);
            }
        });
        // A null call path hides the trace line. Visibility is set in both branches so a recycled
        // view does not keep the state of the previous row.
        SpannableStringBuilder traceText = entry.detail.buildCallPath();
        if (traceText == null) {
            holder.traceView.setVisibility(View.GONE);
        } else {
            holder.traceView.setVisibility(View.VISIBLE);
            holder.traceView.setText(traceText);
        }
        if (entry.level == BehaviourCheckEvent.LogLevel.WARNING) {
            holder.errorIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_warning"));
            holder.errorIcon.setColorFilter(Color.YELLOW);
            holder.errorLabel.setText("警告：" + entry.detail.getTypeLabel());
            holder.errorLabel.setTextColor(Color.YELLOW);
            // Shows unhandled over total, e.g. count 5 and handled 2 gives 3/5.
            holder.warningNumber.setText((entry.count - entry.handled) + "/" + entry.count);
            holder.warningNumber.setVisibility(View.VISIBLE);
        } else {
            holder.errorIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_fail"));
            holder.errorIcon.setColorFilter(Color.RED);
            holder.errorLabel.setText("报错：" + entry.detail.getTypeLabel() + " - 错误" + entry.detail.code);
            holder.errorLabel.setTextColor(Color.RED);
            holder.warningNumber.setVisibility(View.GONE);
        }
        holder.errorDetailView.setText("原因：" + entry.detail.detail);
    }

    @Override
    protected String getGroupLayoutName() {
        return "lg_bc_log_list_item";
    }

    @Override
    protected String getChildLayoutName() {
        return "lg_bc_log_list_sub_item";
    }

}
