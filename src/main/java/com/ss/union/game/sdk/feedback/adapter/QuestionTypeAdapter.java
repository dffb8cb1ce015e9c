/*
 * Lists the feedback form's question types as tappable text rows and tracks the one chosen.
 * setData replaces the list and clears the choice. A tap records the position, redraws every row
 * so only that row looks selected, and forwards the tap to an optional listener. getSelectedType
 * returns the chosen label.
 */
package com.ss.union.game.sdk.feedback.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The form's question types, one of which can be chosen by tapping it.
 */
public class QuestionTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> types = new ArrayList<>();
    /**
     * -1 means nothing is chosen; this is the start state and the state after each setData.
     */
    private int selectedPosition = -1;
    private AdapterView.OnItemClickListener onItemClickListener;

    public QuestionTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> data) {
        types.clear();
        types.addAll(data);
        // The old index is cleared because it may point to a different label, or past the end, in
        // the new list.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The chosen type's label, or null. */
    public String getSelectedType() {
        // Returns null until a row has been tapped.
        return selectedPosition < 0 ? null : types.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Only a TextView can be recycled; any other view is replaced with a new TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(UIUtils.dip2Px(36));
        view.setText(types.get(position));
        boolean selected = position == selectedPosition;
        // The selected row gets darker text and the selected background; the others get the normal
        // style.
        view.setTextColor(Color.parseColor(selected ? "#333333" : "#666666"));
        view.setBackgroundResource(ResourceUtils.getDrawableIdByName(selected ? "lg_bg_feedback_type_selected" : "lg_bg_feedback_type_normal"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // All rows are redrawn so the row that was selected before loses its highlight.
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    // Both the position and the id passed are the row index. The AdapterView is
                    // null when the rows sit in some other parent.
                    onItemClickListener.onItemClick(parent instanceof AdapterView ? (AdapterView<?>) parent : null, v, position, position);
                }
            }
        });
        return view;
    }
}
