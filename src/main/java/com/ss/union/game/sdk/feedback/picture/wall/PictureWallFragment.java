/*
 * Shows a list of picture paths as full-screen pages in a ViewPager, with a "current/total"
 * indicator and an optional delete button. When the fragment is destroyed, it reports the
 * remaining and deleted paths to registered listeners. show() packs the arguments into a Bundle,
 * attaches a listener and presents the fragment; onCreate reads the arguments back, and initView
 * builds the pager and wires its callbacks. The adapter's setPrimaryItem records the current page,
 * which both the delete button and a delayed indicator-bar background update rely on. Deleting
 * moves the current page's path from picturePaths into deletedPaths and rebinds the adapter, and
 * the fragment closes once no pictures remain.
 */
package com.ss.union.game.sdk.feedback.picture.wall;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.core.glide.load.DataSource;
import com.ss.union.game.sdk.core.glide.load.engine.GlideException;
import com.ss.union.game.sdk.core.glide.request.RequestListener;
import com.ss.union.game.sdk.core.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

public class PictureWallFragment extends BaseFragment {
    // 显示删除按钮标志
    public static final String SHOW_DELETE_KEY = "show_delete";
    // 初始显示页码
    public static final String INIT_POSITION_KEY = "init_position";
    // 图片地址集合
    public static final String PICTURE_PATHS_KEY = "picture_paths";
    // 标题背景色
    public static final String STATUS_COLOR_KEY = "status_color";

    /**
     * View tag key under which each page's ImageView stores the path it shows;
     * deleteCurrentPicture reads it back to know which path to remove.
     */
    private static final int PICTURE_ID_TAG = ResourceUtils.getIdByName("lg_feedback_picture_wall_picture_id");

    private boolean showDelete = false;
    private ViewPager viewPager;

    /**
     * Shared with the adapter: after onCreate this is the list taken from the arguments, and
     * deletions remove entries from it in place.
     */
    private List<String> picturePaths = new ArrayList<>();
    private List<String> deletedPaths = new ArrayList<>();

    private View indicatorBar;
    private View backButton;

    private Integer statusColor = null;
    private int initPosition = 0;

    private TextView indicatorText;

    private PictureAdapter adapter;

    /**
     * Last page object passed to setPrimaryItem; while it is null, the delete button does nothing.
     */
    private Object currentItem;

    private View deleteButton;

    /**
     * The pending indicator-bar update, kept so that a newer primary page can cancel an older
     * update before it runs.
     */
    private Runnable statusBarRunnable = null;

    /**
     * Position of the primary page, or -1 until setPrimaryItem has run.
     */
    private int currentPosition = -1;

    private List<ResultListener> resultListeners = new ArrayList<>();

    /**
     * position is the zero-based page opened first; the listener later receives the remaining and
     * deleted lists from notifyResultListeners.
     */
    public static void show(boolean showDelete, int position, ArrayList<String> picturePaths, ResultListener resultListener) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_DELETE_KEY, showDelete);
        bundle.putInt(INIT_POSITION_KEY, position);
        bundle.putStringArrayList(PICTURE_PATHS_KEY, picturePaths);

        PictureWallFragment fragment = PictureWallFragment.newInstance(bundle);

        fragment.addResultListener(resultListener);

        new OperationBuilder(fragment)
                .animation(OperationBuilder.Animation.RIGHT)
                .transparentBackground()
                .cancelable(true)
                .show();
    }

    public static PictureWallFragment newInstance(Bundle bundle) {
        PictureWallFragment fragment = new PictureWallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void addResultListener(ResultListener resultListener) {
        this.resultListeners.add(resultListener);
    }

    /**
     * Every listener gets the same two lists, but an exception from one listener ends the loop, so
     * any later listeners are not called.
     */
    public void notifyResultListeners() {
        try {
            for (ResultListener resultListener : resultListeners) {
                resultListener.onResult(picturePaths, deletedPaths);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments or an empty path list, the fragment closes straight away and the
        // remaining fields keep their defaults.
        Bundle bundle = getArguments();

        if (bundle == null) {
            back();
            return;
        }

        picturePaths = bundle.getStringArrayList(PICTURE_PATHS_KEY);

        if (picturePaths == null || picturePaths.isEmpty()) {
            back();
            return;
        }

        if (bundle.containsKey(STATUS_COLOR_KEY)) {
            statusColor = bundle.getInt(STATUS_COLOR_KEY, Color.parseColor("#ffffff"));
        }

        initPosition = bundle.getInt(INIT_POSITION_KEY, 0);

        showDelete = bundle.getBoolean(SHOW_DELETE_KEY, false);
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners run on destroy, so they see every deletion made while the wall was open,
        // however it was closed.
        notifyResultListeners();
    }

    @Override
    protected String statusBarColor() {
        return "#B2000000";
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return false;
    }

    @Override
    protected String getLayoutId() {
        return "lg_feedback_fragment_picture_wall";
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(ResourceUtils.getIdByName("lg_picture_wall_viewpager"));
        indicatorBar = findViewById(ResourceUtils.getIdByName("lg_picture_wall_indicator_bar"));
        backButton = findViewById(ResourceUtils.getIdByName("lg_feedback_wall_back"));
        deleteButton = findViewById(ResourceUtils.getIdByName("lg_feedback_wall_delete"));
        indicatorText = (TextView) findViewById(ResourceUtils.getIdByName("lg_feedback_wall_tv_indicator"));

        adapter = new PictureAdapter(picturePaths);

        viewPager.setAdapter(adapter);

        // Only page selection matters here: it keeps the indicator text in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (indicatorBar.getParent() instanceof ViewGroup) {
            fitStatusBar((ViewGroup) indicatorBar.getParent());
        }

        // The indicator is set directly because selecting page 0, which is already current, does
        // not fire onPageSelected; with initPosition 2 and five paths it shows "3/5".
        updateIndicator(initPosition);

        viewPager.setCurrentItem(initPosition);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrentPicture();
            }
        });

        deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);


    }

    /**
     * Takes the path from the tag of the current page's image, not from currentPosition.
     * List.remove(Object) drops only the first equal entry, so one duplicate path stays. For
     * example, [a, b, c] with b shown becomes [a, c], and deletedPaths gains b.
     */
    private void deleteCurrentPicture() {
        if (currentItem instanceof View) {
            try {
                ItemViewHolder itemViewHolder = new ItemViewHolder((View) currentItem);

                if(itemViewHolder.imageView != null) {
                    String deletedPath = (String) itemViewHolder.imageView.getTag(PICTURE_ID_TAG);

                    picturePaths.remove(deletedPath);

                    deletedPaths.add(deletedPath);

                    if (picturePaths == null || picturePaths.isEmpty()) {
                        back();
                        return;
                    }

                    // At this point the count in the indicator already reflects the removal, while
                    // the position is the one recorded before the pager refreshes.
                    if (currentPosition != -1) {
                        updateIndicator(currentPosition);
                    }

                    // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes
                    // the pager destroy and recreate every page from the shortened list.
                    adapter.updatePaths(picturePaths);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * position is zero-based, so index 0 of four pictures shows "1/4".
     */
    private void updateIndicator(int position) {
        indicatorText.setText((position + 1) + "/" + picturePaths.size());
    }

    /**
     * Measures the page's image 200 ms after the page becomes primary. Any earlier pending update
     * is cancelled first, so only the latest scheduled page sets the bar colour.
     */
    private void scheduleStatusBarUpdate(View itemView) {
        if (itemView == null) {
            return;
        }

        if (statusBarRunnable != null) {
            itemView.removeCallbacks(statusBarRunnable);
        }

        statusBarRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared first, so the next schedule call does not try to remove a runnable
                    // that has already run.
                    statusBarRunnable = null;
                    ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);

                    int height = itemViewHolder.getImageHeight();

                    // 图片未占满屏幕时指示栏用不透明黑色，否则用半透明黑色
                    if (height + UIUtils.dip2Px(100.0F) < UIUtils.getScreenHeight()) {
                        showOpaqueIndicatorBar();
                    } else {
                        showTranslucentIndicatorBar();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };

        itemView.postDelayed(statusBarRunnable, 200);
    }

    private void showOpaqueIndicatorBar() {
        int color = Color.parseColor("#000000");
        indicatorBar.setBackgroundColor(color);
    }

    private void showTranslucentIndicatorBar() {
        int color = Color.parseColor("#B2000000");
        indicatorBar.setBackgroundColor(color);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Inflates a new page for each position without reusing views; paths is the same list object
     * as picturePaths until updatePaths replaces it.
     */
    private class PictureAdapter extends PagerAdapter {

        private List<String> paths;

        public PictureAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            int id = ResourceUtils.getLayoutIdByName("lg_feedback_picture_wall_item");

            View view = LayoutInflater.from(container.getContext()).inflate(id, container, false);

            container.addView(view);

            // The tag is set before loading starts, so a page can be deleted even when its image
            // fails to load.
            bindImage(view, paths.get(position));

            return view;
        }

        /**
         * On failure it shows the reload container, and tapping it hides the container and starts
         * the same request again, with no limit on retries. Returning false in both callbacks lets
         * Glide still deliver the result or error to the ImageView.
         */
        private void loadImage(final ItemViewHolder holder, final String path) {
            Glide.with(holder.imageView)
                    .load(path)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.reloadContainer.setVisibility(View.VISIBLE);
                            holder.reloadContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.reloadContainer.setVisibility(View.GONE);
                                    loadImage(holder, path);
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.reloadContainer.setVisibility(View.GONE);
                            return false;
                        }
                    }).into(holder.imageView);
        }

        private void bindImage(View view, String path) {
            ItemViewHolder holder = new ItemViewHolder(view);

            holder.imageView.setTag(PICTURE_ID_TAG, path);
            loadImage(holder, path);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        /**
         * The pager calls this repeatedly during layout and scrolling, so the bar update is
         * rescheduled each time and only the last one survives.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentItem = object;
            currentPosition = position;

            if (object instanceof View) {
                scheduleStatusBarUpdate((View) object);
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        public void updatePaths(List<String> picturePaths) {
            this.paths = picturePaths;

            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Looks the views up afresh on each construction; nothing is cached on the item view, so each
     * use builds a new holder.
     */
    private static class ItemViewHolder {
        private ImageView imageView;
        private RelativeLayout reloadContainer;

        ItemViewHolder(View itemView) {
            imageView = itemView.findViewById(ResourceUtils.getIdByName("lg_feedback_wall_iv_detail"));
            reloadContainer = itemView.findViewById(ResourceUtils.getIdByName("lg_container_reload"));
        }

        public int getImageHeight() {
            return imageView.getHeight();
        }
    }
}
