/*
 * Builds and runs the feedback form shown in a dialog: it holds the activity in portrait while
 * open, loads question types and unread-reply status from FeedbackApi, and validates and submits a
 * description with an optional phone number and pictures. Data flows from loadData into
 * fetchQuestionTypes and fetchFeedbackStatus, whose callbacks fill the type grid and the header
 * red dot; a 5-second timer races the type request, and the first caller of setQuestionTypes wins.
 * Submission runs through submit, then optionally the photo card's compression and uploadPictures,
 * then submitFeedback, which swaps in the success page. The submitted and hasUnreadReply fields
 * are shared across these callbacks, and onDestroyView restores the saved orientation and reports
 * submitted to the close callback.
 */
package com.ss.union.game.sdk.feedback.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.KeyboardUtils;
import com.ss.union.game.sdk.common.util.LGSpannableStringUtil;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.WindowKeyBoardUtils;
import com.ss.union.game.sdk.core.base.view.NoNetWorkCard;
import com.ss.union.game.sdk.feedback.adapter.QuestionTypeAdapter;
import com.ss.union.game.sdk.feedback.api.FeedbackApi;
import com.ss.union.game.sdk.feedback.api.FeedbackCallback;
import com.ss.union.game.sdk.feedback.callback.LGUserFeedbackCallback;
import com.ss.union.game.sdk.feedback.event.FeedbackTracker;
import com.ss.union.game.sdk.feedback.module.LGFeedbackStatus;
import com.ss.union.game.sdk.feedback.module.QuestionTypeList;
import com.ss.union.game.sdk.feedback.module.UploadedImage;
import com.ss.union.game.sdk.feedback.picture.select.PictureSelectCache;
import com.ss.union.game.sdk.feedback.view.AddPhotoCard;
import com.ss.union.game.sdk.feedback.view.FeedbackHeaderView;
import com.ss.union.game.sdk.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are declared further down the class. Most view fields are assigned in onCreateView and
 * dereferenced in initView, initListener and the show/hide helpers, so those depend on the lookups
 * having succeeded.
 */
public class LGUserFeedbackFragment extends BaseFragment {
    private static final String TAG = "LGUserFeedbackFragment";
    /**
     * Bundle key under which show stores the orientation the activity had before it was forced to
     * portrait. initData reads the value back and onDestroyView restores it. The field is a public
     * mutable static, so every instance shares the same key.
     */
    public static String orientationKey = "key_activity_orientation";

    /**
     * Created in initView. setQuestionTypes and updateSubmitButton read its item count, and
     * updateSubmitButton and submit read its selected position and selected type.
     */
    private QuestionTypeAdapter questionTypeAdapter;
    /**
     * Main-looper handler created in initData. It only carries the 5-second question-type
     * fallback, which loadData clears before reposting and onDestroy clears on teardown.
     */
    private Handler handler;
    /**
     * Handle for the keyboard listener registered while the phone input has focus.
     * releaseKeyBoardListener releases it when focus moves elsewhere, and onDestroy releases it
     * again.
     */
    private WindowKeyBoardUtils keyBoardListener;

    /**
     * Entry point. It switches the activity to portrait, keeps the previous orientation for
     * restoring later, attaches the close callback, and shows the fragment with no enter animation
     * and as dismissible. The callback is set before showing, so onDestroyView always has it when
     * reporting whether a submission succeeded.
     */
    public static void show(final Activity activity, final LGUserFeedbackCallback callback) {
        // replaceOrientation returns the orientation being replaced. It goes into the arguments,
        // which Android keeps with the fragment, so initData can read it back even after
        // recreation.
        int previousOrientation = ActivityUtils.replaceOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle arg = new Bundle();
        arg.putInt(orientationKey, previousOrientation);
        LGUserFeedbackFragment fragment = newInstance(arg);

        fragment.setCallback(callback);
        new OperationBuilder(fragment)
                .animation(OperationBuilder.Animation.NONE)
                .cancelable(true)
                .show();
    }


    /**
     * Only attaches the given arguments. The orientation key is optional; without it, nothing is
     * restored on close.
     */
    public static LGUserFeedbackFragment newInstance(final Bundle arg) {
        LGUserFeedbackFragment fragment = new LGUserFeedbackFragment();
        fragment.setArguments(arg);

        return fragment;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> eventParamsMap = new HashMap<>();
        eventParamsMap.put("feedback_show", "feedback_mainpage_show");
        FeedbackTracker.track(eventParamsMap);
    }

    @Override
    protected String statusBarColor() {
        return "#ffffff";
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected boolean initArgument(final Bundle arguments) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Every resource id is resolved by name at runtime through ResourceUtils. The cached
        // fields are used later by initView, initListener and the visibility helpers.
        View view = inflater.inflate(ResourceUtils.getLayoutIdByName("lg_fragment_user_feedback"), container, false);

        rootView = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_frame"));
        headerView = view.findViewById(ResourceUtils.getIdByName("lg_feedback_header"));
        photoCard = view.findViewById(ResourceUtils.getIdByName("lg_feedback_card_add_photo"));
        contentView = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_content"));
        bodyView = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_body"));
        titleView = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_title"));

        titleLine = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_line"));
        scrollView = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_scroll"));
        scrollBody = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_scroll_body"));

        questionTypeTitle = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_question_type_title"));
        questionTypeGrid = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_question_types"));

        questionDescTitle = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_question_desc_title"));
        questionDescInput = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_question_desc"));
        wordsLeftView = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_question_desc_words_left"));

        submitButton = view.findViewById(ResourceUtils.getIdByName("id_user_feedback_question_submit"));

        inputPhone = view.findViewById(ResourceUtils.getIdByName("lg_feedback_et_input_phone"));
        loadingLayout = view.findViewById(ResourceUtils.getIdByName("lg_rl_loading"));
        loadingImage = view.findViewById(ResourceUtils.getIdByName("lg_iv_loading"));
        noNetworkCard = view.findViewById(ResourceUtils.getIdByName("lg_feedback_no_network"));
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        activity = getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // Shows the spinner first, then either the offline card or both requests. This method is
        // also the offline card's retry action, so it can run several times; clearing pending
        // messages first keeps only one fallback timer alive. Only the type result or the timer
        // moves the screen from spinner to form; the status request only drives the red dot.
        showLoadingView();
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoNetwork();
        } else {
            handler.removeCallbacksAndMessages(null);
            // fall back to the default question types if the request takes too long
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setQuestionTypes(null);
                }
            }, 5000L);
            fetchQuestionTypes();
            fetchFeedbackStatus();
        }
    }

    @Override
    protected void initData() {
        // If the key is absent, orientationValue stays null and onDestroyView leaves the
        // orientation alone.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(orientationKey)) {
            orientationValue = arguments.getInt(orientationKey);
        }
        // Bound to the main looper, so the delayed fallback touches views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void initView() {
        // Kept for animateTranslation, which reads the decor view's on-screen position on every
        // frame.
        decorView = activity.getWindow().getDecorView();

        int orangeColor = Color.parseColor("#FF9900");

        // Colors only the range 0 to 1, the first character of each title, in orange.
        questionTypeTitle.setText(LGSpannableStringUtil.create(ResourceUtils.getString("lg_user_feedback_question_type_title")).setTextForegroundColor(orangeColor, 0, 1).makeText());
        questionDescTitle.setText(LGSpannableStringUtil.create(ResourceUtils.getString("lg_user_feedback_question_desc_title")).setTextForegroundColor(orangeColor, 0, 1).makeText());

        questionTypeAdapter = new QuestionTypeAdapter(activity);
        questionTypeGrid.setAdapter(questionTypeAdapter);

        questionDescInput.requestFocus();

        listenFocusChange();
    }

    /**
     * Picks the dialog window's soft-input mode by which view now holds focus. The phone input
     * gets resize mode plus a keyboard listener; every other view gets pan mode, and any keyboard
     * listener is released. Without a dialog window nothing is registered, and the window keeps
     * whatever mode it had.
     */
    private void listenFocusChange() {
        if (getDialog() == null || getDialog().getDialog() == null) {
            return;
        }
        // Captured once here; the listener checks it for null on every focus change.
        final Window window = getDialog().getDialog().getWindow();

        bodyView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(final View oldFocus, final View newFocus) {
                if (window == null) {
                    return;
                }
                if (newFocus == inputPhone) {// newFocus 才是真实获得焦点的视图
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    listenKeyBoard(window);

                } else {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    releaseKeyBoardListener();
                }
            }
        });
    }


    /**
     * The returned handle is stored so releaseKeyBoardListener can undo the registration once
     * focus leaves the phone input.
     */
    private void listenKeyBoard(final Window window) {
        keyBoardListener = WindowKeyBoardUtils.setListener(window, new WindowKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            // Scroll offset saved when the keyboard opens and restored when it closes. It belongs
            // to each listener instance, so a new registration starts again at 0.
            private int scrollPosition = 0;

            //键盘显示 高度为键盘高度
            @Override
            public void keyBoardShow(final int height) {
                // The offset is saved first because fullScroll(FOCUS_DOWN) jumps to the end, and
                // the old position would otherwise be lost.
                scrollPosition = scrollView.getScrollY();
                scrollView.fullScroll(View.FOCUS_DOWN);
            }

            //键盘隐藏 高度为键盘高度
            @Override
            public void keyBoardHide(final int height) {
                // Returns to the offset saved on show. For example, a form scrolled to 120 px
                // jumps to the bottom while the keyboard is up and comes back to 120 px when it
                // closes.
                scrollView.setScrollY(scrollPosition);
            }


        });
    }


    /**
     * Does nothing if no listener was ever registered. The field is not cleared, so a later call
     * releases the same handle again.
     */
    private void releaseKeyBoardListener() {
        if (keyBoardListener != null) {
            keyBoardListener.release();
        }
    }

    /**
     * Both dot helpers keep hasUnreadReply in step with the header dot. The flag is later passed
     * to the success page after a submission.
     */
    private void showRecordRedDot() {
        hasUnreadReply = true;
        headerView.showRecordRedDot(true);
    }

    private void hideRecordRedDot() {
        hasUnreadReply = false;
        headerView.showRecordRedDot(false);
    }

    @Override
    protected void initListener() {
        headerView.showRecord(true);
        // Back and close run the same action, back().
        headerView.listenBack(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                back();
            }
        });
        headerView.listenClose(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                back();
            }
        });
        headerView.listenJumpFeedbackRecord(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Hides the keyboard and undoes any content shift before leaving. The flag is
                // cleared without hiding the dot; onHiddenChanged refreshes the dot once this
                // fragment is visible again.
                hideKeyboardAndRestore();
                hasUnreadReply = false;
                navigation(LGFeedbackRecordFragment.newInstance());
            }
        });

        // This listener only logs compression results. submit registers its own listener through
        // asyncWaitCompressResult to act on them.
        photoCard.addCompressListener(new AddPhotoCard.CompressListener() {
            @Override
            public void onCompressSuccess(final List<File> fileList) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("fileCount: ").append(fileList.size()).append("\n");
                for (File file : fileList) {
                    stringBuilder.append(file.getAbsolutePath()).append("\n");
                }
                Logger.d("压缩成功:" + stringBuilder.toString());
            }

            @Override
            public void onCompressFailure(final List<Throwable> errors) {
                // When errors are reported, only the first error's message is logged.
                if (errors != null && errors.size() > 0) {
                    Logger.d("压缩失败: " + errors.get(0).getMessage());
                } else {
                    Logger.d("压缩失败");
                }
            }
        });
        // Selecting a type scrolls to the description heading and re-checks the button, because
        // the type is one of its two conditions.
        questionTypeAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                scrollView.smoothScrollTo(0, questionDescTitle.getTop());
                updateSubmitButton();
            }
        });

        questionDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                updateSubmitButton();

                // The counter shows the raw length including spaces, while submit checks the
                // trimmed length. For example, 48 letters plus 3 trailing spaces display 51/50 yet
                // still pass the 50 limit.
                int textLength = questionDescInput.getText().length();
                wordsLeftView.setText(textLength + "/50");
            }
        });
        // The click goes through antiShake. submit() repeats every check itself, so the button's
        // enabled state is only a hint.
        submitButton.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard();
                submit();
            }
        }));
        submitButton.setEnabled(false);

        // Taps on empty parts of the scroll content or the content panel dismiss the keyboard.
        scrollView.getChildAt(0).setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard();
            }
        }));
        contentView.setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                hideKeyboard();
            }
        }));

        noNetworkCard.listenRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Retry reruns the whole load, including the network check.
                loadData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Teardown order: clear the activity field, restore the orientation, report the outcome,
        // then drop the cached picture selections. closeCallback receives submitted, which is true
        // only after a successful submitFeedback.
        super.onDestroyView();
        activity = null;
        if (orientationValue != null) {
            // Uses getActivity() because the field was cleared just above. The saved value comes
            // from initData.
            ActivityUtils.replaceOrientation(getActivity(), orientationValue);
        }
        if (closeCallback != null) {
            closeCallback.onClose(submitted);
        }
        PictureSelectCache.clear();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground hides the keyboard and animates the content back to its resting
        // position.
        hideKeyboardAndRestore();
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the unread-reply dot whenever the fragment becomes visible again, for example
        // after the record page covered it.
        if (!hidden) {
            fetchFeedbackStatus();
        }
    }

    /**
     * Pairs keyboard hiding with moveContentDown, so the content translation heads back to 0 at
     * the same time.
     */
    private void hideKeyboardAndRestore() {
        KeyboardUtils.hideKeyboard(activity);
        moveContentDown();
    }

    /**
     * Plays the slide-in on the content panel in portrait only. fillAfter keeps the end state, and
     * a loading error is swallowed, so the panel then simply appears without motion.
     */
    private void slideInBottom() {
        if (isLandscape()) {
            return;
        }
        try {
            Animation topBottom = AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimIdByName("slide_in_bottom"));
            topBottom.setFillAfter(true);
            //执行动画效果
            contentView.startAnimation(topBottom);
        } catch (Throwable ex) {
            // ignore
        }
    }

    /**
     * Calls the listener's onAnimationEnd with a null animation: immediately in landscape or when
     * loading throws, otherwise when the content slide ends. Callers must not read that animation
     * argument.
     */
    private void slideOutBottom(final Animation.AnimationListener listener) {
        if (isLandscape()) {
            listener.onAnimationEnd(null);
            return;
        }
        try {
            Animation topBottom = AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimIdByName("slide_out_bottom"));
            //设置动画效果监听器
            topBottom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    listener.onAnimationEnd(null);
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {

                }
            });
            topBottom.setFillAfter(true);
            //执行动画效果
            contentView.startAnimation(topBottom);


            // The root fades out alongside the slide. Only the slide's end reaches the caller's
            // listener.
            Animation alphaAnim = AnimationUtils.loadAnimation(activity, ResourceUtils.getAnimIdByName("demo_alpha_out"));
            alphaAnim.setFillAfter(true);
            rootView.startAnimation(alphaAnim);

        } catch (Throwable ex) {
            listener.onAnimationEnd(null);
        }
    }

    /**
     * Body height saved by the last portrait moveContentUp; moveContentDown animates back to it.
     * It stays 0 until then, and a 0 target makes animateTranslation leave the height unchanged.
     */
    private int bodyHeight;

    /**
     * Shifts the content up by the given distance in px. In landscape it moves half the distance
     * with no height change; integer division turns 601 into -300. In portrait it stops 8 dp short
     * and animates the body to 357 dp; at density 2, a distance of 600 gives -(600 - 16) = -584.
     */
    private void moveContentUp(final int distance) {
        if (isLandscape()) {
            animateTranslation(0F, -(distance / 2), 0, 0);
        } else {
            bodyHeight = bodyView.getMeasuredHeight();
            animateTranslation(0F, -(distance - UIUtils.dip2Px(8)), bodyHeight, UIUtils.dip2Px(357));
        }
    }

    /**
     * Returns the translation to 0 from wherever it currently sits. In portrait the body height
     * also goes from its measured value back to bodyHeight.
     */
    private void moveContentDown() {
        if (isLandscape()) {
            animateTranslation(contentView.getTranslationY(), 0F, 0, 0);
        } else {
            animateTranslation(contentView.getTranslationY(), 0F, bodyView.getMeasuredHeight(), bodyHeight);
        }
    }

    /**
     * Runs a 100 ms animation from 0 to 1. On each frame it sets translationY to from + (to -
     * from) * progress; going from 0 to -584, progress 0.5 gives -292. It scrolls to the bottom
     * first. On each frame it checks the decor view's on-screen y; if the window has moved off 0,
     * the animation is cancelled where it stands. Errors inside a frame are swallowed.
     */
    private void animateTranslation(final float from, final float to, final int bodyViewHeightFrom, final int bodyViewHeightTo) {
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_DOWN);
        }
        int location[] = new int[2];

        final float distance = to - from;
        final int heightDistance = bodyViewHeightTo - bodyViewHeightFrom;
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                try {
                    location[1] = 0;
                    if (decorView != null) {
                        decorView.getLocationOnScreen(location);
                    }
                    if (location[1] != 0) {
                        animation.cancel();
                        return;
                    }
                    float progress = (Float) animation.getAnimatedValue();
                    float translationValue = from + distance * progress;
                    contentView.setTranslationY(translationValue);
                    // Height is interpolated only when the target is non-zero and differs from the
                    // start; otherwise only the translation moves. Going from 500 to 714, progress
                    // 0.5 gives 607 after the int cast.
                    if (bodyViewHeightTo == 0 || bodyViewHeightFrom == bodyViewHeightTo) {
                        return;
                    }
                    int viewHeight = (int) (bodyViewHeightFrom + (heightDistance * progress));
                    ViewGroup.LayoutParams layoutParams = bodyView.getLayoutParams();
                    layoutParams.height = viewHeight;
                    bodyView.setLayoutParams(layoutParams);
                } catch (Throwable throwable) {
                }
            }
        });
        anim.setDuration(100);
        anim.start();
    }

    /**
     * Enables the button only when a type is selected (position not -1) and the raw description is
     * non-empty; the text color and background switch with it. Length limits are checked only in
     * submit.
     */
    private void updateSubmitButton() {
        if (questionTypeAdapter.getSelectedPosition() == -1 || questionDescInput.getText().length() <= 0) {
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.parseColor("#ffffff"));
            submitButton.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_bg_user_feedback_submit_disable"));
        } else {
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.parseColor("#333333"));
            submitButton.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_bg_user_feedback_submit_enable"));
        }
    }

    private boolean firstFlag = false;
    private boolean secondFlag = false;

    private View decorView;

    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private NoNetWorkCard noNetworkCard;

    public void setCallback(final LGUserFeedbackCallback callback) {
        this.closeCallback = callback;
    }


    /**
     * Receives onClose(submitted) from onDestroyView. When it is null, nothing is reported.
     */
    private LGUserFeedbackCallback closeCallback;

    /**
     * Host activity, set in onActivityCreated and cleared in onDestroyView.
     */
    private Activity activity;
    private View rootView;
    private View contentView;
    private View bodyView;
    private TextView titleView;
    private View spacerView;
    private View titleLine;
    private ScrollView scrollView;
    private View scrollBody;

    private TextView questionTypeTitle;
    private GridView questionTypeGrid;

    private TextView questionDescTitle;
    private EditText questionDescInput;
    private TextView wordsLeftView;

    private TextView submitButton;
    private FeedbackHeaderView headerView;

    private AddPhotoCard photoCard;

    private EditText inputPhone;


    /**
     * Orientation to restore on close; null means the arguments carried none.
     */
    private Integer orientationValue = null;

    private int lastOrientation = -1;


    /**
     * Four built-in types from string resources. Passing them back through setQuestionTypes ends
     * the fallback, because the list is non-empty.
     */
    private void loadDefaultQuestionTypes() {
        List<String> typeList = new ArrayList<>();
        typeList.add(ResourceUtils.getString("lg_user_feedback_question_type_1"));
        typeList.add(ResourceUtils.getString("lg_user_feedback_question_type_2"));
        typeList.add(ResourceUtils.getString("lg_user_feedback_question_type_3"));
        typeList.add(ResourceUtils.getString("lg_user_feedback_question_type_4"));
        setQuestionTypes(typeList);
    }

    /**
     * The first filler wins: once the adapter has items, later calls from the timer or a late
     * response return at once. A null or empty list falls back to the defaults; a real list fills
     * the grid and reveals the form. For example, if a server reply at 2 s fills the grid, the
     * timer's null call at 5 s returns early.
     */
    private void setQuestionTypes(final List<String> typeList) {
        if (questionTypeAdapter.getCount() > 0) {
            return;
        }
        if (typeList == null || typeList.size() <= 0) {
            loadDefaultQuestionTypes();
        } else {
            if (questionTypeAdapter != null) {
                questionTypeAdapter.setData(typeList);
            }
            showContent();
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Both outcomes stop the spinner and hand off to setQuestionTypes. A failure passes null,
     * which selects the defaults. If the timer already filled the grid, a late answer changes
     * nothing.
     */
    private void fetchQuestionTypes() {
        FeedbackApi.getQuestionTypes(new FeedbackCallback<QuestionTypeList>() {
            @Override
            public void onSuccess(final QuestionTypeList questionTypeList) {
                Logger.d("GetQuestionTypes success: " + questionTypeList.toString());
                stopLoadingAnimation();
                hideLoading();
                setQuestionTypes(questionTypeList.getTypes());
            }

            @Override
            public void onFail(final int code, final String msg) {
                Logger.d("GetQuestionTypes error: code= " + code + " msg= " + msg);
                stopLoadingAnimation();
                hideLoading();
                setQuestionTypes(null);
            }
        });
    }

    /**
     * A reply with unreadReplyCount above 0 shows the dot. A null status, a count of 0 or a
     * failure hides it.
     */
    private void fetchFeedbackStatus() {
        FeedbackApi.getFeedbackStatus(new FeedbackCallback<LGFeedbackStatus>() {
            @Override
            public void onSuccess(final LGFeedbackStatus feedbackStatus) {
                Logger.d("getFeedbackStatusSuccess: " + feedbackStatus);
                if (feedbackStatus != null && feedbackStatus.unreadReplyCount > 0) {
                    showRecordRedDot();
                } else {
                    hideRecordRedDot();
                }
            }

            @Override
            public void onFail(final int code, final String msg) {
                Logger.d("getFeedbackStatusFail: " + code + ",msg=" + msg);
                hideRecordRedDot();
            }
        });
    }

    private void submit() {
        // Checks run in order: trimmed length at least 10, at most 50, then a selected type. The
        // first failure shows a toast and stops; for example, "  hi there  " trims to 8 characters
        // and is rejected as too short.
        String desc = questionDescInput.getText().toString().trim();
        int len = desc.length();
        if (len < 10) {
            showToast(0, ResourceUtils.getString("lg_user_feedback_submit_error_words_limit"));
            return;
        }
        if (len > 50) {
            showToast(0, ResourceUtils.getString("lg_user_feedback_submit_error_words_over_limit"));
            return;
        }
        final String type = questionTypeAdapter.getSelectedType();
        if (type == null) {
            showToast(0, ResourceUtils.getString("lg_user_feedback_submit_error_type_not_selected"));
            return;
        }
        // From here on, every path ends in submitFeedback, uploadPictures or the picture-failure
        // toast.
        showLoading();
        //手机号
        String phone = "";
        if (inputPhone != null) {
            // Removes spaces throughout, so "12 34 56" becomes "123456". An empty field sends an
            // empty string.
            phone = inputPhone.getText().toString().replace(" ", "").trim();
        }
        final String finalPhone = phone;
        final String finalDesc = desc;
        // Without pictures, the images argument is an empty string. With pictures, the card's
        // pending compression decides the path.
        if (!photoCard.containsPicture()) {
            // 不包含图片
            submitFeedback(type, desc, finalPhone, "");
        } else {
            // If compression yields no files, the form is submitted without images. A compression
            // failure clears the loading state, shows the picture toast and resets the card.
            photoCard.asyncWaitCompressResult(new AddPhotoCard.CompressListener() {
                @Override
                public void onCompressSuccess(final List<File> files) {
                    if (files == null || files.isEmpty()) {
                        // 没有图片
                        submitFeedback(type, finalDesc, finalPhone, "");
                    } else {
                        // 上传图片
                        uploadPictures(type, finalDesc, finalPhone, files);
                    }
                }

                @Override
                public void onCompressFailure(final List<Throwable> errors) {
                    hideLoading();
                    showPictureFailToast();
                    photoCard.reset();
                }
            });
        }
        // The click is tracked with or without pictures.
        Map<String, String> eventParamsMap = new HashMap<>();
        eventParamsMap.put("feedback_click", "submit_feedback_click");
        FeedbackTracker.track(eventParamsMap);
    }

    /**
     * On success it marks submitted for the close callback, tracks the result and replaces this
     * page with the success page, passing the current unread flag. On failure the form stays as
     * filled, the failure toast shows and the error code is tracked.
     */
    private void submitFeedback(final String type, final String desc, final String phone, final String images) {
        FeedbackApi.submitFeedback(type, desc, phone, images, new FeedbackCallback<Object>() {
            @Override
            public void onSuccess(final Object response) {
                Logger.d("submitUserFeedbackSuccess ");
                stopLoadingAnimation();
                hideLoading();
                submitted = true;
                trackSubmitSuccess();
                replace(LGFeedbackSubmitSuccessFragment.newInstance(hasUnreadReply));
            }

            @Override
            public void onFail(final int code, final String msg) {
                Logger.d("submitUserFeedbackFail: " + code + ",msg=" + msg);
                stopLoadingAnimation();
                hideLoading();
                showSubmitResultToast(false);
                trackSubmitFailed(code);
            }
        });
    }

    /**
     * Uploads the compressed files, then submits with their URLs joined by commas in the returned
     * order. An empty result ends with the picture toast and no tracking; an upload failure also
     * tracks its code.
     */
    private void uploadPictures(final String type, final String desc, final String phone, final List<File> paths) {
        FeedbackApi.uploadImages(paths, new FeedbackCallback<List<UploadedImage>>() {
            @Override
            public void onSuccess(final List<UploadedImage> uploadImages) {
                if (uploadImages == null || uploadImages.isEmpty()) {
                    hideLoading();
                    showPictureFailToast();
                    return;
                }
                String[] images = new String[uploadImages.size()];
                for (int index = 0; index < uploadImages.size(); index++) {
                    UploadedImage uploadImage = uploadImages.get(index);
                    images[index] = uploadImage.url;
                }
                String imageParams = joinTypes(images);
                submitFeedback(type, desc, phone, imageParams);
            }

            @Override
            public void onFail(final int code, final String msg) {
                hideLoading();
                showPictureFailToast();
                trackSubmitFailed(code);
            }
        });
    }

    /**
     * Joins with commas and no trailing separator: {"a", "b"} gives "a,b", a single item comes
     * back unchanged, and an empty array gives an empty string.
     */
    private String joinTypes(final String[] types) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            sb.append(types[i]);
            if (i < types.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Picks the matching success or failure icon and text. Any resource error is swallowed and no
     * toast appears.
     */
    private void showSubmitResultToast(final boolean isSuccess) {
        try {
            int icon;
            String text;
            if (isSuccess) {
                icon = ResourceUtils.getDrawableIdByName("lg_user_feedback_submit_result_success");
                text = ResourceUtils.getString("lg_user_feedback_submit_result_toast_success");
            } else {
                icon = ResourceUtils.getDrawableIdByName("lg_user_feedback_submit_result_failure");
                text = ResourceUtils.getString("lg_user_feedback_submit_result_toast_failure");
            }
            showToast(icon, text);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Shared failure toast for compression failures, empty upload results and upload errors.
     */
    private void showPictureFailToast() {
        try {
            int icon = ResourceUtils.getDrawableIdByName("lg_user_feedback_submit_result_failure");
            String text = ResourceUtils.getString("lg_user_feedback_submit_picture_result_toast_failure");
            showToast(icon, text);
        } catch (Throwable ignore) {
        }
    }

    //自定义toast显示
    private void showToast(final int icon, final String text) {
        // Inflates the custom layout on every call and hands it to ToastUtils as the toast's view;
        // validation messages pass 0 as the icon. Any error is swallowed, for example when
        // activity is null after onDestroyView, and then no toast appears.
        try {
            //1.布局转换
            View view = View.inflate(activity, ResourceUtils.getLayoutIdByName("lg_user_feedback_submit_result_toast"), null);
            //2.icon控件
            ImageView iconView = view.findViewById(ResourceUtils.getIdByName("lg_user_feedback_submit_result_toast_icon"));
            //3.文字内容控件
            TextView textView = view.findViewById(ResourceUtils.getIdByName("lg_user_feedback_submit_result_toast_content"));
            //4.icon内容设置
            iconView.setImageResource(icon);
            //5.文字内容设置
            textView.setText(text);
            //6.toast显示
            ToastUtils.getInstance().toast(new ToastUtils.Builder()
                    .view(view)
                    .toast("placeHolder"));

        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingImage != null) {
            loadingImage.clearAnimation();
        }
        releaseKeyBoardListener();
    }


    //记录是否有未读回复
    private boolean hasUnreadReply = false;

    /**
     * Set only by a successful submitFeedback and reported through closeCallback in onDestroyView.
     */
    private boolean submitted = false;

    /**
     * The failure event carries the numeric code as a string, so 500 is sent as "500".
     */
    private void trackSubmitFailed(final int code) {
        Map<String, String> eventParamsMap = new HashMap<>();
        eventParamsMap.put("feedback_click", "submit_feedback_click");
        eventParamsMap.put("feedback_result", "feedback_fail");
        eventParamsMap.put("feedback_error", "" + code);
        FeedbackTracker.track(eventParamsMap);

    }

    private void trackSubmitSuccess() {
        Map<String, String> eventParamsMap = new HashMap<>();
        eventParamsMap.put("feedback_click", "submit_feedback_click");
        eventParamsMap.put("feedback_result", "feedback_success");
        FeedbackTracker.track(eventParamsMap);
    }

    /**
     * Exactly one of body, loading and offline card is visible at a time, and showContent and
     * showLoadingView keep the same rule.
     */
    private void showNoNetwork() {
        bodyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noNetworkCard.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
    }
    /*
     *
     * @desc 显示问题类型栏等
     *
     */

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        noNetworkCard.setVisibility(View.GONE);
        bodyView.setVisibility(View.VISIBLE);
        // Stopping the spinner here covers the timer path, which never reaches the stop calls in
        // fetchQuestionTypes.
        stopLoadingAnimation();
    }

    /**
     * Each call creates a fresh rotation, which replaces any rotation already running on the
     * image.
     */
    private void showLoadingView() {
        noNetworkCard.setVisibility(View.GONE);
        bodyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        // Rotates from 0 to 359 degrees about the image's center, once per second, linearly and
        // without end. It keeps turning until stopLoadingAnimation or onDestroy clears it.
        RotateAnimation mRotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setStartOffset(10);

        loadingImage.startAnimation(mRotateAnimation);
    }

    private void stopLoadingAnimation() {
        loadingImage.clearAnimation();
    }

}
