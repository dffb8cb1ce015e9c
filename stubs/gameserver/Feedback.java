/*
 * Stand-in for the game server's user feedback (the paths in FeedbackApi): question types, the
 * feedback a user submits with its uploaded pictures, the record list, each thread with its
 * replies and the user's vote, and messages left on a thread. The user is the request's
 * lg_sdk_platform_uid common param ("" before any login). Support's side is reply(..), which adds
 * an unread reply to a thread; stored() lists what has been submitted.
 */
package gameserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Feedback implements GameServer.Handler {
    static final String QUESTION_TYPES = "/game_sdk/v1/feedback/question_types";
    static final String STATUS = "/game_sdk/v1/feedback/status";
    static final String SUBMIT = "/game_sdk/v1/feedback/submit";
    static final String UPLOAD_IMAGE = "/game_sdk/v1/feedback/upload_image";
    static final String RECORDS = "/game_sdk/v1/feedback/records";
    static final String DETAIL = "/game_sdk/v1/feedback/detail";
    static final String VOTE = "/game_sdk/v1/feedback/vote";
    static final String MESSAGE = "/game_sdk/v1/feedback/message";

    private static final String[] TYPES = {"游戏问题", "充值问题", "账号问题", "其他建议"};
    private static final List<JSONObject> FEEDBACKS = new ArrayList<>();
    private static final Map<String, byte[]> IMAGES = new HashMap<>();

    @Override
    public JSONObject answer(GameServer.Request request) throws GameServer.Failure, JSONException {
        synchronized (FEEDBACKS) {
            String user = request.param("lg_sdk_platform_uid");
            switch (request.path) {
                case QUESTION_TYPES:
                    return new JSONObject().put("types", new JSONArray(TYPES));
                case STATUS:
                    int unread = 0;
                    for (JSONObject feedback : FEEDBACKS) {
                        unread += user.equals(feedback.getString("user")) ? unread(feedback) : 0;
                    }
                    return new JSONObject().put("unread_reply_count", unread);
                case SUBMIT:
                    return new JSONObject().put("feedback_id", submit(request, user));
                case UPLOAD_IMAGE:
                    return new JSONObject().put("url", upload(request));
                case RECORDS:
                    JSONArray records = new JSONArray();
                    for (int i = FEEDBACKS.size() - 1; i >= 0; i--) {
                        JSONObject feedback = FEEDBACKS.get(i);
                        if (user.equals(feedback.getString("user"))) {
                            records.put(new JSONObject().put("id", feedback.getLong("id")).put("title", feedback.getString("content"))
                                    .put("time", feedback.getLong("time")).put("has_new_reply", unread(feedback) > 0));
                        }
                    }
                    return new JSONObject().put("records", records);
                case DETAIL:
                    JSONObject detail = new JSONObject(thread(request, user).toString());
                    detail.remove("user");
                    detail.remove("phone");
                    JSONArray replies = thread(request, user).getJSONArray("replies");
                    for (int i = 0; i < replies.length(); i++) {
                        replies.getJSONObject(i).put("unread", false);
                    }
                    return detail;
                case VOTE:
                    JSONObject voted = thread(request, user);
                    voted.put("status", "true".equals(request.param("like")) ? 1 : 2);
                    return new JSONObject().put("status", voted.getInt("status"));
                case MESSAGE:
                    String content = request.param("content").trim();
                    if (content.isEmpty()) {
                        throw new GameServer.Failure(40001, "content is required");
                    }
                    thread(request, user).getJSONArray("replies").put(message(content, true));
                    return new JSONObject();
                default:
                    throw new GameServer.Failure(40400, "no such path: " + request.path);
            }
        }
    }

    /** Support answers a thread: the reply is unread until the user opens the thread. */
    public static void reply(long feedbackId, String content) throws JSONException {
        synchronized (FEEDBACKS) {
            for (JSONObject feedback : FEEDBACKS) {
                if (feedback.getLong("id") == feedbackId) {
                    feedback.getJSONArray("replies").put(message(content, false).put("unread", true));
                }
            }
        }
    }

    /** Every feedback submitted so far, oldest first, as the server keeps it. */
    public static JSONArray stored() throws JSONException {
        synchronized (FEEDBACKS) {
            return new JSONArray(FEEDBACKS.toString());
        }
    }

    private static long submit(GameServer.Request request, String user) throws GameServer.Failure, JSONException {
        String type = request.param("type");
        String content = request.param("content").trim();
        if (type.isEmpty() || content.isEmpty()) {
            throw new GameServer.Failure(40001, "type and content are required");
        }
        JSONArray images = new JSONArray();
        for (String url : request.param("images").split(",")) {
            if (url.isEmpty()) {
                continue;
            }
            if (!IMAGES.containsKey(url)) {
                throw new GameServer.Failure(40002, "no such image: " + url);
            }
            images.put(url);
        }
        long id = FEEDBACKS.size() + 1;
        FEEDBACKS.add(new JSONObject().put("id", id).put("user", user).put("type", type).put("content", content)
                .put("phone", request.param("phone")).put("images", images).put("time", System.currentTimeMillis() / 1000)
                .put("status", 0).put("replies", new JSONArray()));
        return id;
    }

    private static String upload(GameServer.Request request) throws GameServer.Failure {
        byte[] image;
        try {
            image = Base64.getDecoder().decode(request.param("image"));
        } catch (IllegalArgumentException e) {
            throw new GameServer.Failure(40001, "image is not base64");
        }
        if (image.length == 0) {
            throw new GameServer.Failure(40001, "image is required");
        }
        String url = request.baseUrl + "/feedback/images/" + (IMAGES.size() + 1) + "/" + request.param("name");
        IMAGES.put(url, image);
        return url;
    }

    private static JSONObject thread(GameServer.Request request, String user) throws GameServer.Failure, JSONException {
        for (JSONObject feedback : FEEDBACKS) {
            if (String.valueOf(feedback.getLong("id")).equals(request.param("feedback_id")) && user.equals(feedback.getString("user"))) {
                return feedback;
            }
        }
        throw new GameServer.Failure(40401, "no such feedback");
    }

    private static int unread(JSONObject feedback) throws JSONException {
        int unread = 0;
        JSONArray replies = feedback.getJSONArray("replies");
        for (int i = 0; i < replies.length(); i++) {
            unread += replies.getJSONObject(i).optBoolean("unread") ? 1 : 0;
        }
        return unread;
    }

    private static JSONObject message(String content, boolean fromUser) throws JSONException {
        return new JSONObject().put("content", content).put("time", System.currentTimeMillis() / 1000).put("from_user", fromUser);
    }
}
