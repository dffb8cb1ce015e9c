/*
 * Models one detection check as a key, a display name, a list of outstanding problem items and a
 * pass/fail state. It converts to and from JSON under the keys key, name, successful and items.
 * Items are added with addItem and cleared by resolveItem, which recomputes the state and the
 * failed flag from what remains. The state starts as UN_DETECTION and changes only through
 * resolveItem or parseJson.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.model;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetectionResult {

    private static final String KEY_FIELD = "key";
    private static final String NAME_FIELD = "name";
    private static final String SUCCESSFUL_FIELD = "successful";
    private static final String ITEMS_FIELD = "items";

    public String key;
    public String name;
    public boolean checked;
    public boolean failed;
    /**
     * Created on the first addItem and null until then; resolveItem, describeItems and toJson all
     * treat null the same as an empty list.
     */
    private List<String> items;
    private LGDetectionConstant.DetectionState state = LGDetectionConstant.DetectionState.UN_DETECTION;

    DetectionResult() {
    }

    public DetectionResult(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public LGDetectionConstant.DetectionState getState() {
        return state;
    }

    public void addItem(String item){
        if (items==null){
            items = new ArrayList<>();
        }
        // Duplicates are dropped, so adding the same text twice leaves a single entry.
        if (!items.contains(item)){
            items.add(item);
        }
    }

    /**
     * A state other than PASS removes nothing but still recomputes the outcome, so the result
     * stays failed while items remain. Matching is by substring: resolving "net" against ["no
     * net", "net off"] removes only "no net". The break right after remove stops the for-each from
     * advancing over the changed list.
     */
    public void resolveItem(String item,LGDetectionConstant.DetectionState state) {
        checked = true;
        if (state == LGDetectionConstant.DetectionState.PASS) {
            if (items != null) {
                // 移除第一个包含该内容的待处理项
                for (String i : items) {
                    if (i.contains(item)) {
                        items.remove(i);
                        break;
                    }
                }
            }
        }
        boolean pass = items == null || items.size() == 0;
        failed = !pass;
        this.state = pass ? LGDetectionConstant.DetectionState.PASS : LGDetectionConstant.DetectionState.FAIL;
    }

    public String describeItems() {
        if (items == null) {
            return "";
        }
        int index = 0;
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            index++;
            // Produces numbered lines such as "1、a\n2、b", with no newline after the last one.
            sb.append(index).append("、").append(item);
            if (items.size() != index) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public List<String> getItems() {
        return items;
    }


    void parseJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.key = object.optString(KEY_FIELD);
            this.name = object.optString(NAME_FIELD);
            // The integer is read back through intToEnum, while toJson writes it with getValue.
            this.state = LGDetectionConstant.DetectionState.intToEnum(object.optInt(SUCCESSFUL_FIELD));
            JSONArray itemArray = object.optJSONArray(ITEMS_FIELD);
            if (itemArray!=null && itemArray.length() != 0) {
                items = new ArrayList<>();
                for (int i = 0; i < itemArray.length(); i++) {
                    String item = itemArray.optString(i);
                    items.add(item);
                }
                // failed is set here only when the items array is non-empty; otherwise it keeps
                // its previous value.
                this.failed = (this.state == LGDetectionConstant.DetectionState.FAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject toJson(){
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt(KEY_FIELD,key);
            jsonObj.putOpt(NAME_FIELD,name);
            jsonObj.putOpt(SUCCESSFUL_FIELD,this.getState().getValue());
            // An empty or missing list writes no items key at all.
            if (items!=null&& items.size() != 0){
                JSONArray array = new JSONArray();
                for (String item : items) {
                    array.put(item);
                }
                jsonObj.putOpt(ITEMS_FIELD,array);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }
}
