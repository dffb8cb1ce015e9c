/*
 * Reads the SDK's common request parameters once, at construction, and copies them into a TreeMap
 * so the rows come out in key order. They are shown as a single group of text rows; the group row
 * uses the log list's group layout with a fixed title and icon, and each child row binds one
 * preformatted line.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.loglist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The params tab: one group, the parameters the SDK sends with every request, one "key：value" row
 * each, sorted by key.
 */
public class ParamListAdapter extends BaseLogListAdapter<View, TextView> {
    private final List<String> rows = new ArrayList<>();

    public ParamListAdapter() {
        // Given {"os":"android","aid":"1"}, this builds the rows "aid：1" then "os：android".
        // Parameters that change after construction are not picked up.
        for (Map.Entry<String, String> entry : new TreeMap<>(LGSDKParam.commonParam()).entrySet()) {
            rows.add(entry.getKey() + "：" + entry.getValue());
        }
    }

    @Override
    public int getGroupCount() {
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return rows.size();
    }

    @Override
    protected View newGroupHolder(View view) {
        // The group holder is the row itself, so bindGroupView looks its views up by name on each
        // bind.
        return view;
    }

    @Override
    protected void bindGroupView(View row, View parent, int groupPosition) {
        ((TextView) findViewByName(row, "lg_bg_log_item_module")).setText("SDK 公共参数");
        ((ImageView) findViewByName(row, "lg_bc_module_type_iv"))
                .setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_init"));
    }

    @Override
    protected TextView newChildHolder(View view) {
        // The child holder is the row's text view, found once when the row is inflated.
        return (TextView) findViewByName(view, "lg_bc_float_item_content");
    }

    @Override
    protected void bindChildView(TextView text, View row, int groupPosition, int childPosition) {
        text.setText(rows.get(childPosition));
    }

    @Override
    protected String getGroupLayoutName() {
        return "lg_bc_log_list_item";
    }

    @Override
    protected String getChildLayoutName() {
        return "lg_bc_float_view_item";
    }
}
