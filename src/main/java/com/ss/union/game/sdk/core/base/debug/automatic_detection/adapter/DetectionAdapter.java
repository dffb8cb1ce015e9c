/*
 * Binds a DetectionReport to a list, one row per DetectionResult in the report's order. Each row
 * shows the result's name, plus a state label and background picked by resource name from the
 * result's state. It also shows the text of the items, but only while the result has failed.
 * setData swaps the report and redraws; a null report shows an empty list.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionResult;

/**
 * A report's rows: each type's name, its state, and the items still failed, numbered.
 */
public class DetectionAdapter extends BaseAdapter {
    private DetectionReport report;

    public DetectionAdapter(DetectionReport report) {
        this.report = report;
    }

    public void setData(DetectionReport report) {
        this.report = report;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null report counts as zero rows, so the list never asks getItem or getView for a
        // position.
        return report == null ? 0 : report.results.size();
    }

    @Override
    public DetectionResult getItem(int position) {
        return report.results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is reset on each call rather than only on
        // inflation.
        View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtils.getLayoutIdByName("lg_automatic_detection_item"), parent, false);
        DetectionResult result = getItem(position);
        TextView name = row.findViewById(ResourceUtils.getIdByName("lg_automatic_detection_item_name"));
        TextView state = row.findViewById(ResourceUtils.getIdByName("lg_automatic_detection_item_state"));
        TextView items = row.findViewById(ResourceUtils.getIdByName("lg_automatic_detection_item_items"));
        name.setText(result.name);
        LGDetectionConstant.DetectionState detectionState = result.getState();
        // Any state other than PASS or FAIL, UN_DETECTION included, maps to un_detection; e.g.
        // FAIL selects the string lg_automatic_detection_state_fail and the drawable
        // lg_automatic_detection_state_fail_bg.
        String stateName = detectionState == LGDetectionConstant.DetectionState.PASS ? "pass"
                : detectionState == LGDetectionConstant.DetectionState.FAIL ? "fail" : "un_detection";
        state.setText(ResourceUtils.getString("lg_automatic_detection_state_" + stateName));
        state.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_state_" + stateName + "_bg"));
        String description = result.describeItems();
        items.setText(description);
        // Visibility is set both ways because a recycled row may still show the previous result's
        // items.
        items.setVisibility(result.failed && !description.isEmpty() ? View.VISIBLE : View.GONE);
        return row;
    }
}
