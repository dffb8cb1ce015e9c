/*
 * Drives the user feedback pages against the server's Feedback store: submitting from the form,
 * the record list, a thread's detail page, replies from support, votes, left messages and the
 * picture wall. openForm shows the form and waits for its question types. fill picks a type and
 * writes the text. pickPicture answers the image picker with a generated PNG. submit posts a
 * feedback through FeedbackApi so that a thread exists, and openThread walks from the form to the
 * record list and then to the detail page of the first row. Feedback.stored and Feedback.reply
 * read and change the server's side directly.
 */
package com.ss.union.game.sdk.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.Pages;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.api.FeedbackCallback;
import com.ss.union.game.sdk.feedback.fragment.LGFeedbackLeaveMessageFragment;
import com.ss.union.game.sdk.feedback.fragment.LGFeedbackRecordFragment;
import com.ss.union.game.sdk.feedback.fragment.LGFeedbackSubmitSuccessFragment;
import com.ss.union.game.sdk.feedback.fragment.LGUserFeedbackDetailFragment;
import com.ss.union.game.sdk.feedback.fragment.LGUserFeedbackFragment;
import com.ss.union.game.sdk.feedback.picture.wall.PictureWallFragment;
import com.ss.union.game.sdk.feedback.view.AddPhotoCard;

import gameserver.Feedback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class UserFeedbackTest extends Pages {
    /**
     * Stays null until the form's close callback, set in openForm, reports whether it closed after
     * a submit.
     */
    private Boolean closedWithSubmit;

    @Before
    public void setUp() throws Exception {
        startWithServer();
    }

    /** Moves the clock as it waits, and fails when the condition does not come. */
    @Override
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of a 10 ms sleep plus 20 ms of looper time give at most about 3 s of real
        // time and 6 s of looper time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private boolean showing(Class<?> page) {
        // Requires the page to be on top and resumed, not only added.
        return page.isInstance(topPage()) && topPage().isResumed();
    }

    private LGUserFeedbackFragment openForm() throws InterruptedException {
        LGUserFeedbackFragment.show(activity, submitted -> closedWithSubmit = submitted);
        waitFor(() -> showing(LGUserFeedbackFragment.class));
        LGUserFeedbackFragment form = (LGUserFeedbackFragment) topPage();
        GridView types = view(form, "id_user_feedback_question_types");
        // Four question types in the grid mean the types have loaded.
        waitFor(() -> types.getAdapter().getCount() == 4);
        return form;
    }

    private void fill(LGUserFeedbackFragment form, String text) {
        GridView types = view(form, "id_user_feedback_question_types");
        // Builds a fresh row view for position 1 and clicks it; the submit test expects the
        // matching type in the stored record.
        types.getAdapter().getView(1, null, types).performClick();
        ((EditText) view(form, "id_user_feedback_question_desc")).setText(text);
    }

    private void pickPicture(LGUserFeedbackFragment form) throws Exception {
        view(form, "lg_feedback_photo_add").performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(activity.getCacheDir(), "shot.png");
        // A 64×48 RGB PNG written to the cache folder and handed back as a file URI, as a picked
        // picture.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AddPhotoCard card = view(form, "lg_feedback_card_add_photo");
        waitFor(card::containsPicture);
    }

    private static JSONObject lastStored() {
        JSONArray stored = stored();
        // The newest stored record; on an empty array, optJSONObject(-1) gives null.
        return stored.optJSONObject(stored.length() - 1);
    }

    private static JSONArray stored() {
        try {
            return Feedback.stored();
        } catch (JSONException e) {
            // Wraps the checked exception so the method can be called from lambdas.
            throw new IllegalStateException(e);
        }
    }

    /** Submits a feedback through the API, as the form does; gives its id. */
    private long submit(String text) throws Exception {
        // A one-element array so the anonymous callback can store the id.
        final long[] id = {0};
        FeedbackApi.submitFeedback("账号问题", text, "", "", new FeedbackCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // optLong gives 0 when "feedback_id" is missing, so the wait below runs to its
                // timeout and fails.
                id[0] = ((JSONObject) data).optLong("feedback_id");
            }
        });
        waitFor(() -> id[0] > 0);
        return id[0];
    }

    private LGUserFeedbackDetailFragment openThread(LGUserFeedbackFragment form, String title) throws InterruptedException {
        view(form, "lg_user_feedback_record").performClick();
        waitFor(() -> showing(LGFeedbackRecordFragment.class));
        ListView records = view("lg_feedback_record_list");
        // Waits for rows, then checks the first row's title so the right thread is opened.
        waitFor(() -> records.getAdapter().getCount() > 0);
        View row = records.getAdapter().getView(0, null, records);
        assertEquals(title, ((TextView) row.findViewById(ResourceUtils.getIdByName("lg_feedback_record_title"))).getText().toString());
        row.performClick();
        waitFor(() -> showing(LGUserFeedbackDetailFragment.class));
        LGUserFeedbackDetailFragment thread = (LGUserFeedbackDetailFragment) topPage();
        ListView rows = view(thread, "user_feedback_detail_list_view");
        // The detail list gets its adapter only after its data loads.
        waitFor(() -> rows.getAdapter() != null);
        return thread;
    }

    private static String rowText(Fragment thread, int position) {
        ListView rows = view(thread, "user_feedback_detail_list_view");
        // Position 0 holds the original text, and later positions hold replies and messages.
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(ResourceUtils.getIdByName("lg_feedback_detail_item_content"))).getText().toString();
    }

    @Test
    public void submittingWithTypeTextAndPictureReachesServerAndShowsSuccess() throws Exception {
        LGUserFeedbackFragment form = openForm();
        fill(form, "the shop page freezes after buying");
        pickPicture(form);
        view(form, "id_user_feedback_question_submit").performClick();

        waitFor(() -> showing(LGFeedbackSubmitSuccessFragment.class));
        JSONObject stored = lastStored();
        assertEquals("the shop page freezes after buying", stored.getString("content"));
        assertEquals("充值问题", stored.getString("type"));
        // The one picked picture must reach the server.
        assertEquals(1, stored.getJSONArray("images").length());
        assertEquals(Boolean.TRUE, closedWithSubmit);
    }

    @Test
    public void emptyOrShortDescriptionIsRefused() throws Exception {
        // Record count before the attempt, to prove later that nothing was stored.
        int before = stored().length();
        LGUserFeedbackFragment form = openForm();
        fill(form, "");
        View submit = view(form, "id_user_feedback_question_submit");
        assertFalse(submit.isEnabled());

        // Any text enables the button; a description that is too short is refused only on click,
        // with a toast.
        fill(form, "too short");
        assertTrue(submit.isEnabled());
        submit.performClick();
        idle();
        TextView toast = ShadowToast.getLatestToast().getView()
                .findViewById(ResourceUtils.getIdByName("lg_user_feedback_submit_result_toast_content"));
        assertEquals(ResourceUtils.getString("lg_user_feedback_submit_error_words_limit"), toast.getText().toString());
        assertTrue(showing(LGUserFeedbackFragment.class));
        assertEquals(before, stored().length());
    }

    @Test
    public void recordListShowsSubmittedFeedbackAndOpensItsThread() throws Exception {
        submit("the record list should show this one");
        LGUserFeedbackDetailFragment thread = openThread(openForm(), "the record list should show this one");
        assertEquals("the record list should show this one", rowText(thread, 0));
    }

    @Test
    public void replyFromSupportLightsRedDotAndShowsInThread() throws Exception {
        long id = submit("waiting for an answer from support");
        // The reply is added on the server before the form opens, so the form shows the red dot.
        Feedback.reply(id, "we have fixed it");
        LGUserFeedbackFragment form = openForm();
        View redDot = view(form, "lg_user_feedback_record_reddot");
        waitFor(() -> redDot.getVisibility() == View.VISIBLE);

        LGUserFeedbackDetailFragment thread = openThread(form, "waiting for an answer from support");
        // Row 0 is the original feedback and row 1 the support reply.
        assertEquals("we have fixed it", rowText(thread, 1));
        view(thread, "lg_user_feedback_back").performClick();
        waitFor(() -> showing(LGFeedbackRecordFragment.class));
        view("lg_user_feedback_back").performClick();
        // Back on the form after viewing the thread, the red dot must be cleared.
        waitFor(() -> showing(LGUserFeedbackFragment.class) && redDot.getVisibility() != View.VISIBLE);
    }

    @Test
    public void votingChangesTheThreadsState() throws Exception {
        submit("please rate the answer to this");
        LGUserFeedbackDetailFragment thread = openThread(openForm(), "please rate the answer to this");
        View up = view(thread, "user_feedback_detail_thumb_up_layout");
        waitFor(up::isEnabled);
        up.performClick();
        // After a thumbs up, only thumbs down stays enabled, and the server record's status
        // becomes 1.
        assertFalse(up.isEnabled());
        assertTrue(view(thread, "user_feedback_detail_thumb_down_layout").isEnabled());
        waitFor(() -> lastStored().optInt("status") == 1);
    }

    @Test
    public void leftMessageShowsInTheThread() throws Exception {
        submit("a thread to leave a message on");
        LGUserFeedbackDetailFragment thread = openThread(openForm(), "a thread to leave a message on");
        view(thread, "user_feedback_detail_leave_a_message").performClick();
        waitFor(() -> showing(LGFeedbackLeaveMessageFragment.class));
        ((EditText) view("lg_feedback_leave_message_input")).setText("it happens again today");
        view("lg_feedback_leave_message_send").performClick();

        waitFor(() -> showing(LGUserFeedbackDetailFragment.class));
        ListView rows = view(thread, "user_feedback_detail_list_view");
        // Two rows: the original feedback and the new message.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("it happens again today", rowText(thread, 1));
    }

    @Test
    public void pictureWallDeletesAPictureAndTheCardDropsIt() throws Exception {
        LGUserFeedbackFragment form = openForm();
        pickPicture(form);
        AddPhotoCard card = view(form, "lg_feedback_card_add_photo");
        ((android.view.ViewGroup) view(form, "lg_feedback_photo_list")).getChildAt(0).performClick();
        waitFor(() -> showing(PictureWallFragment.class) && view("lg_feedback_wall_delete").isShown());

        view("lg_feedback_wall_delete").performClick();
        // Deleting from the wall must return to the form with the card emptied.
        waitFor(() -> !card.containsPicture() && showing(LGUserFeedbackFragment.class));
        assertFalse(card.containsPicture());
    }
}
