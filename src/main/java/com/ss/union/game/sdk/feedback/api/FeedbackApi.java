/*
 * Wraps the feedback endpoints as static calls: each public method builds a POST to one of the URL
 * constants, and send() runs it, takes the reply's "data" object and hands it to a Parser that
 * turns it into the callback's result type. A missing "data" becomes an empty object, so parsers
 * fall back to their opt defaults instead of failing; only a JSONException from a parser or a
 * network error reaches onFailure. Picture upload is the one multi-request flow: uploadImages
 * chains uploadFrom through the list, so one request finishes before the next starts, and collects
 * the server urls in file order.
 */
package com.ss.union.game.sdk.feedback.api;

import android.text.TextUtils;
import android.util.Base64;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.feedback.module.FeedbackDetail;
import com.ss.union.game.sdk.feedback.module.FeedbackRecord;
import com.ss.union.game.sdk.feedback.module.FeedbackReply;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;
import com.ss.union.game.sdk.feedback.module.QuestionTypeList;
import com.ss.union.game.sdk.feedback.module.UploadedImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback backend on the game server. The user is the one the network layer's common
 * params name. Every callback runs on the main thread.
 */
public class FeedbackApi {
    static final String URL_QUESTION_TYPES = LGUris.path("/game_sdk/v1/feedback/question_types");
    static final String URL_STATUS = LGUris.path("/game_sdk/v1/feedback/status");
    static final String URL_SUBMIT = LGUris.path("/game_sdk/v1/feedback/submit");
    static final String URL_UPLOAD_IMAGE = LGUris.path("/game_sdk/v1/feedback/upload_image");
    static final String URL_RECORDS = LGUris.path("/game_sdk/v1/feedback/records");
    static final String URL_DETAIL = LGUris.path("/game_sdk/v1/feedback/detail");
    static final String URL_VOTE = LGUris.path("/game_sdk/v1/feedback/vote");
    static final String URL_MESSAGE = LGUris.path("/game_sdk/v1/feedback/message");

    /** Turns a reply's data into the result. */
    private interface Parser<T> {
        /**
         * Runs inside send's success handler on a data object that is never null there; throwing
         * JSONException turns the reply into a failure with code -1.
         */
        T parse(JSONObject data) throws JSONException;
    }

    /** Gives the reply's data as it is. */
    private static final Parser<Object> DATA = new Parser<Object>() {
        @Override
        public Object parse(JSONObject data) {
            return data;
        }
    };

    public static void getQuestionTypes(FeedbackCallback<QuestionTypeList> callback) {
        send(CoreNetClient.post(URL_QUESTION_TYPES), new Parser<QuestionTypeList>() {
            @Override
            public QuestionTypeList parse(JSONObject data) {
                QuestionTypeList list = new QuestionTypeList();
                // optJSONArray gives null for a missing or non-array "types", and the loop
                // condition treats that as an empty list rather than a failure.
                JSONArray types = data.optJSONArray("types");
                for (int i = 0; types != null && i < types.length(); i++) {
                    list.getTypes().add(types.optString(i));
                }
                return list;
            }
        }, callback);
    }

    public static void getFeedbackStatus(FeedbackCallback<LGFeedbackStatus> callback) {
        send(CoreNetClient.post(URL_STATUS), new Parser<LGFeedbackStatus>() {
            @Override
            public LGFeedbackStatus parse(JSONObject data) {
                LGFeedbackStatus status = new LGFeedbackStatus();
                // optInt gives 0 when the field is absent, so a reply without it reads as no
                // unread replies.
                status.unreadReplyCount = data.optInt("unread_reply_count");
                return status;
            }
        }, callback);
    }

    /**
     * @param images the uploaded pictures' urls joined with ",", or ""
     * @param callback gets the reply's data (with the new feedback_id)
     */
    public static void submitFeedback(String type, String desc, String phone, String images, FeedbackCallback<Object> callback) {
        // Every field goes through as given; images is the comma-joined url list, so uploadImages
        // has to have finished before this call.
        send(CoreNetClient.post(URL_SUBMIT).param("type", type).param("content", desc).param("phone", phone).param("images", images),
                DATA, callback);
    }

    /**
     * Uploads the files one after the other; the first failure fails the whole.
     */
    public static void uploadImages(final List<File> files, final FeedbackCallback<List<UploadedImage>> callback) {
        // An empty list meets the index check at once, so onSuccess gets an empty list
        // synchronously on the calling thread, before any request.
        uploadFrom(0, files, new ArrayList<UploadedImage>(), callback);
    }

    /**
     * index is the next file to send and done holds the results so far; each success calls this
     * again with index + 1 from the network callback, so uploads never overlap and done keeps the
     * files' order.
     */
    private static void uploadFrom(final int index, final List<File> files, final List<UploadedImage> done,
                                   final FeedbackCallback<List<UploadedImage>> callback) {
        if (index >= files.size()) {
            callback.onSuccess(done);
            return;
        }
        String image;
        try {
            // The whole file is read into memory and Base64-encoded without line breaks; a read
            // failure ends the chain with code -1 and the files already uploaded are not reported.
            image = Base64.encodeToString(read(files.get(index)), Base64.NO_WRAP);
        } catch (IOException e) {
            callback.onFailure(-1, e.getMessage());
            return;
        }
        send(CoreNetClient.post(URL_UPLOAD_IMAGE).param("name", files.get(index).getName()).param("image", image),
                new Parser<UploadedImage>() {
                    @Override
                    public UploadedImage parse(JSONObject data) {
                        UploadedImage uploaded = new UploadedImage();
                        // A reply without "url" yields an empty string here, which still counts as
                        // a success.
                        uploaded.url = data.optString("url");
                        return uploaded;
                    }
                }, new FeedbackCallback<UploadedImage>() {
                    @Override
                    public void onSuccess(UploadedImage uploaded) {
                        // done is the same list through the whole chain, and the caller receives
                        // it only after the last file.
                        done.add(uploaded);
                        uploadFrom(index + 1, files, done, callback);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The first failed upload ends the chain: later files are not sent and the
                        // partial list is dropped.
                        callback.onFailure(code, msg);
                    }
                });
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream; testing > 0 also stops on a zero-length read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    public static void fetchRecords(FeedbackCallback<List<FeedbackRecord>> callback) {
        send(CoreNetClient.post(URL_RECORDS), new Parser<List<FeedbackRecord>>() {
            @Override
            public List<FeedbackRecord> parse(JSONObject data) throws JSONException {
                List<FeedbackRecord> records = new ArrayList<>();
                JSONArray array = data.optJSONArray("records");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // getJSONObject, unlike the opt calls, throws when an entry is not an object,
                    // so one bad row fails the whole list through send.
                    JSONObject item = array.getJSONObject(i);
                    FeedbackRecord record = new FeedbackRecord();
                    record.id = item.optLong("id");
                    record.title = item.optString("title");
                    record.time = item.optLong("time");
                    record.hasNewReply = item.optBoolean("has_new_reply");
                    records.add(record);
                }
                return records;
            }
        }, callback);
    }

    public static void fetchDetail(long feedbackId, FeedbackCallback<FeedbackDetail> callback) {
        send(CoreNetClient.post(URL_DETAIL).param("feedback_id", feedbackId), new Parser<FeedbackDetail>() {
            @Override
            public FeedbackDetail parse(JSONObject data) throws JSONException {
                FeedbackDetail detail = new FeedbackDetail();
                detail.id = data.optLong("id");
                detail.type = data.optString("type");
                detail.content = data.optString("content");
                detail.time = data.optLong("time");
                // The user's vote as FeedbackDetail documents it: 1 up, 2 down, anything else
                // none; a missing field gives 0.
                detail.status = data.optInt("status");
                JSONArray replies = data.optJSONArray("replies");
                for (int i = 0; replies != null && i < replies.length(); i++) {
                    // A non-object reply entry throws here and fails the whole detail.
                    JSONObject item = replies.getJSONObject(i);
                    FeedbackReply reply = new FeedbackReply();
                    reply.content = item.optString("content");
                    reply.time = item.optLong("time");
                    reply.fromUser = item.optBoolean("from_user");
                    reply.unread = item.optBoolean("unread");
                    detail.replies.add(reply);
                }
                return detail;
            }
        }, callback);
    }

    /**
     * @param like true for thumbs up, false for thumbs down
     */
    public static void submitVote(long feedbackId, boolean like, FeedbackCallback<Boolean> callback) {
        send(CoreNetClient.post(URL_VOTE).param("feedback_id", feedbackId).param("like", like), new Parser<Boolean>() {
            @Override
            public Boolean parse(JSONObject data) {
                // Always true: any reply that reaches the parser counts as a recorded vote,
                // whatever its data holds.
                return true;
            }
        }, callback);
    }

    /**
     * Adds the user's message to a feedback thread.
     */
    public static void leaveMessage(long feedbackId, String content, FeedbackCallback<Object> callback) {
        send(CoreNetClient.post(URL_MESSAGE).param("feedback_id", feedbackId).param("content", content), DATA, callback);
    }

    /**
     * Every public call funnels here; each path through the handlers below calls the callback
     * once, either onSuccess with the parsed value or onFailure.
     */
    private static <T> void send(ACoreRequestPost request, final Parser<T> parser, final FeedbackCallback<T> callback) {
        request.api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetSuccess(ACoreRequestPost r, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                T result;
                try {
                    // response.data is the whole reply body; only its "data" member reaches the
                    // parser, and an empty object stands in when it is missing so parsers need no
                    // null checks.
                    JSONObject data = response.data.optJSONObject("data");
                    result = parser.parse(data == null ? new JSONObject() : data);
                } catch (JSONException e) {
                    // Passing null picks the localized lg_feedback_request_failed text, since a
                    // parse error carries no server message.
                    callback.onFailure(-1, failureMessage(null));
                    return;
                }
                // Kept after the try so that only parse errors become onFailure.
                callback.onSuccess(result);
            }

            @Override
            public void onNetError(ACoreRequestPost r, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(r, response);
                // A zero serverErrorCode becomes -1, so pages always see a non-zero failure code;
                // with no reply body the server message is ignored. Example: a body with error
                // code 0 and an empty message gives (-1, the lg_feedback_request_failed text).
                callback.onFailure(response.serverErrorCode != 0 ? response.serverErrorCode : -1,
                        failureMessage(response.data == null ? null : response.serverErrorMsg));
            }
        });
    }

    /** The server's message, else a readable one for a request that got no answer. */
    private static String failureMessage(String serverMessage) {
        // Both null and "" count as no message.
        return TextUtils.isEmpty(serverMessage) ? ResourceUtils.getString("lg_feedback_request_failed") : serverMessage;
    }
}
