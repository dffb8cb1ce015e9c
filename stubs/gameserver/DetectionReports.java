/*
 * Stand-in for the game server's automatic-detection reports (CoreUrls.Debug.URL_DETECTION_REPORT):
 * files the "results" a request carries (a JSON array of one object per detection type) and gives
 * the report its id. A request without results, or with results that are not such an array, is
 * turned down.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class DetectionReports implements GameServer.Handler {
    static final String PATH = "/game_sdk/v1/debug/detection_report";

    private final List<JSONArray> reports = new ArrayList<>();

    @Override
    public synchronized JSONObject answer(GameServer.Request request) throws GameServer.Failure, JSONException {
        JSONArray results;
        try {
            results = new JSONArray(request.param("results"));
        } catch (JSONException e) {
            throw new GameServer.Failure(40001, "results must be a JSON array");
        }
        for (int i = 0; i < results.length(); i++) {
            if (results.optJSONObject(i) == null || results.getJSONObject(i).optString("key").isEmpty()) {
                throw new GameServer.Failure(40001, "each result needs a key");
            }
        }
        reports.add(results);
        return new JSONObject().put("report_id", String.valueOf(reports.size()));
    }
}
