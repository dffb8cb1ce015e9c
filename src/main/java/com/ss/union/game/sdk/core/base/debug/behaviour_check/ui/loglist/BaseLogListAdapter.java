/*
 * Implements BaseExpandableListAdapter's view recycling once for all subclasses. A row is inflated
 * from the layout name the subclass gives, a holder made by the subclass is stored in the row's
 * tag, and each later bind reads the holder back from that tag. Subclasses supply counts, holders,
 * binding and layout names, while group and child objects and ids are just their positions.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.loglist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * An expandable list whose rows are inflated from layouts named by the subclass; each row keeps
 * its holder in its tag and is bound through it.
 */
public abstract class BaseLogListAdapter<G, C> extends BaseExpandableListAdapter {

    protected abstract G newGroupHolder(View view);

    protected abstract void bindGroupView(G holder, View row, int groupPosition);

    protected abstract C newChildHolder(View view);

    protected abstract void bindChildView(C holder, View row, int groupPosition, int childPosition);

    protected abstract String getGroupLayoutName();

    protected abstract String getChildLayoutName();

    protected View findViewByName(View parent, String idName) {
        return parent.findViewById(ResourceUtils.getIdByName(idName));
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled convertView already carries a holder from newGroupHolder, so only new rows
        // are inflated. The unchecked cast below relies on group rows being recycled only as group
        // rows.
        if (convertView == null) {
            convertView = inflate(getGroupLayoutName(), parent);
            convertView.setTag(newGroupHolder(convertView));
        }
        bindGroupView((G) convertView.getTag(), convertView, groupPosition);
        return convertView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflate(getChildLayoutName(), parent);
            convertView.setTag(newChildHolder(convertView));
        }
        bindChildView((C) convertView.getTag(), convertView, groupPosition, childPosition);
        return convertView;
    }

    private View inflate(String layoutName, ViewGroup parent) {
        // attachToRoot is false: the parent supplies layout params, but the list itself adds the
        // returned row.
        return LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutIdByName(layoutName), parent, false);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions and hasStableIds returns false, so an id does not follow its item when
        // the data shifts.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; e.g. the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
