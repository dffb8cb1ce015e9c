/*
 * A floating debug window that shows a live list of behaviour-check log events and keeps a running
 * count of the events that carry detail. It docks to the left or right screen edge, either
 * collapsed or expanded. setContent records the screen edges and inflates the layout, and
 * initViews wires the clicks and subscribes to the manager's listener. initWindowLayoutParams sets
 * the margins and posts applyDockPosition, which places a default position, restores any saved one
 * and calls the matching expand or collapse method. Dragging runs through onMove, which clamps,
 * and onUp, which snaps to an edge. Each dock change writes x, y and dock state into a static
 * holder that later windows read back.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.IFloatViewState;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.NotchUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGScreenOrientationFrameLayout;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckEvent;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing the orientation listener lets rootLayout report configuration changes into
 * onOrientationChanged, which rebuilds the screen size and re-docks the window.
 */
public class BehaviourCheckFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.ScreenOrientationListener {

    // 4种停靠位置的枚举值，分别代表左侧/右侧 + 折叠/展开态
    enum DockState {
        LEFT_NORMAL,
        LEFT_EXPEND,
        RIGHT_NORMAL,
        RIGHT_EXPEND
    }

    // 上下左右边距的封装类
    static class Margins {
        int marginLeft;
        int marginTop;
        int marginRight;
        int marginBottom;
    }

    /**
     * The message code used to request a collapse, and also the one that hideDetailWhenCollapsed
     * removes to cancel a collapse still waiting in the queue.
     */
    private static final int MSG_COLLAPSE = 99;
    private TextView collapseButton;     // 折叠按钮
    private View detailGroup;            // 展开态时显示的详情面板
    private TextView errorCountView;     // 显示错误计数的文本
    private View errorLayout;            // 错误计数区域，点击打开详情页

    /**
     * 消息处理器：收到 MSG_COLLAPSE 时，将展开态收起为同侧的折叠态
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Only an expanded state is collapsed. A collapsed dock state matches no case, so a
        // request that arrives after the window has already collapsed does nothing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == MSG_COLLAPSE){
                switch (dockState) {
                    case LEFT_EXPEND:
                        BehaviourCheckFloatView.this.collapseToLeft();
                        break;
                    case RIGHT_EXPEND:
                        BehaviourCheckFloatView.this.collapseToRight();
                        break;
                }
            }

        }
    };

    @Override
    protected void setContent() {
        // 记录屏幕宽高
        int screenWidth = getScreenWidth(mAct);
        int screenHeight = getScreenHeight(mAct);
        shortEdge = Math.min(screenWidth, screenHeight);
        longEdge = Math.max(screenWidth, screenHeight);

        View view = LayoutInflater.from(mAct)
                .inflate(ResourceUtils.getLayoutIdByName("lg_bc_float_view"), mRoot, false);
        // The layout is inflated unattached and then added by hand. initViews must run after this
        // because findViewByResName searches inside mRoot.
        mRoot.addView(view);
        initViews();
    }

    @Override
    protected void initWindowLayoutParams() {
        super.initWindowLayoutParams();
        // Drops the fullscreen flag and asks for layout over the whole screen, so the y clamps in
        // onMove can be measured against the full screen height.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // Landscape reserves 44dp on the left only when the device reports a notch. This value is
        // both the left dock x and the smallest x a collapsed window can be dragged to in
        // landscape.
        landscapeMargins.marginLeft = NotchUtils.hasNotchScreen(mAct) ? UIUtils.dip2Px(44) : 0;
        landscapeMargins.marginTop = UIUtils.dip2Px(31);
        landscapeMargins.marginRight = 0;
        landscapeMargins.marginBottom = UIUtils.dip2Px(32);

        portraitMargins.marginLeft = 0;
        portraitMargins.marginTop = UIUtils.dip2Px(44);
        portraitMargins.marginRight = 0;
        portraitMargins.marginBottom = UIUtils.dip2Px(34);

        // Placement is posted rather than called here, so it runs on a later pass of the main loop
        // after this setup has returned.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                applyDockPosition();
            }
        });
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // 返回前台时重新计算停靠位置
        applyDockPosition();
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        BehaviourCheckManager.getInstance().removeListener(logListener);
    }

    @Override
    protected IFloatViewState createFloatViewStateManager() {
        // No state manager is handed to the base class; position persistence goes through the
        // static savedState instead.
        return null;
    }

    /**
     * 静态变量，负责保存全局的悬浮窗位置 - (x,y) + 停靠位置状态
     */
    private static SavedPositionState savedState = new SavedPositionState();

    /**
     * x and y of -1 mean nothing has been saved yet. Because the holder sits in a static field, it
     * outlives any single window, and a new window reopens at the last saved position and dock
     * side.
     */
    private static class SavedPositionState implements IFloatViewState {
        int savedX = -1;
        int savedY = -1;
        DockState savedDockState = DockState.RIGHT_EXPEND;

        @Override
        public void saveX(int x) {
            this.savedX = x;
        }

        @Override
        public void saveY(int y) {
            this.savedY = y;
        }

        @Override
        public int getX() {
            return this.savedX;
        }

        @Override
        public int getY() {
            return this.savedY;
        }

        public void setDockState(DockState stat) {
            this.savedDockState = stat;
        }

        public DockState getDockState() {
            return this.savedDockState;
        }
    }

    /**
     * 保存当前悬浮窗位置 + 停靠位（用于之后恢复）
     */
    private void saveState() {
        if (savedState != null) {
            savedState.saveX(wlp.x);
            savedState.saveY(wlp.y);
            savedState.setDockState(dockState);
        }
    }

    /**
     * 恢复上一次保存的悬浮窗位置 + 停靠位
     */
    private void restoreState() {
        if (savedState == null) {
            return;
        }
        // A saved position is used only when neither coordinate is negative, so the initial -1
        // values fall back to the right-side default placed by applyDockPosition, while a window
        // docked at x 0 on the left keeps its place; the saved dock state is restored only
        // together with the position.
        if (savedState.getX() >= 0 && savedState.getY() >= 0) {
            wlp.x = savedState.getX();
            wlp.y = savedState.getY();
            this.dockState = savedState.getDockState();
        }
    }

    int longEdge, shortEdge;                                            // 屏幕长/短边的像素值（在 setContent 中记录）
    /**
     * Stays false until the first onOrientationChanged call, so portrait margins apply until then.
     */
    private boolean isLandscape;                                             // 当前是否横屏（根据 Configuration.orientation 判定）
    private LGScreenOrientationFrameLayout rootLayout;                  // 根布局（收起态背景/点击展开）
    private DockState dockState = DockState.RIGHT_EXPEND;                  // 当前停靠状态，默认 RIGHT_EXPEND
    private Margins landscapeMargins = new Margins();                   // 横屏时使用的边距（左侧预留刘海空间）
    private Margins portraitMargins = new Margins();                    // 竖屏时使用的边距

    /**
     * 首次进入界面
     */
    private void initViews() {
        // 根布局：关联屏幕方向监听、点击展开
        rootLayout = findViewByResName("lg_bc_float_layout_root");

        // 折叠按钮
        collapseButton = findViewByResName("lg_behaviour_check_view_collapse");
        // Posting rather than collapsing at once means a drag can cancel a collapse that has not
        // run yet, because onMove removes pending MSG_COLLAPSE messages.
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCollapse();
            }
        });

        // 展开态详情面板
        detailGroup = findViewByResName("lg_detection_float_view_group");
        errorCountView = findViewByResName("lg_bc_error_count");
        errorLayout = findViewByResName("lg_bc_error_layout");
        // 错误计数区域：点击直接打开详情页
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailPage();
            }
        });
        // 查看详情按钮：点击打开详情页
        findViewByResName("lg_behaviour_check_view_show_detail")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetailPage();
                    }
                });

        // 当根布局发生横竖屏切换时，触发重新定位
        rootLayout.setScreenOrientationListener(this);

        // 点击整个悬浮窗区域时，若处于折叠态则在同侧展开
        rootLayout.setOnClickListener(new AntiShakeClickListener(new View.OnClickListener() {
            // The expanded states match no case, so tapping an already expanded window does
            // nothing here.
            @Override
            public void onClick(View v) {
                switch (dockState) {
                    case LEFT_NORMAL:
                        expandToLeft();
                        break;
                    case RIGHT_NORMAL:
                        expandToRight();
                        break;
                }
            }
        }));

        // 初始化 ListView Adapter
        listView = findViewByResName("lg_behaviour_check_float_list_view");
        // The adapter copies the manager's events into its own list, so later changes reach it
        // only through the listener callbacks below.
        adapter = new LogAdapter(BehaviourCheckManager.getInstance().getEvents());
        // A window opened later starts from the errors already in the log.
        for (BehaviourCheckEvent record : adapter.records) {
            if (record.detail != null) {
                errorCount++;
            }
        }
        errorCountView.setText(String.valueOf(errorCount));
        listView.setAdapter(adapter);
        listView.smoothScrollToPosition(adapter.getCount() - 1);

        // 监听管理类里的日志变化; removed again in onDestroyed
        BehaviourCheckManager.getInstance().addListener(logListener = new BehaviourCheckManager.BehaviourCheckListener() {
            @Override
            public void onLogAdded(BehaviourCheckEvent record) {
                // Only records that carry detail raise the counter. onClear resets it to 0, and
                // onRemove lowers it when the removed record carried detail.
                if (record.detail != null) {
                    errorCount++;
                    // 更新错误数
                    errorCountView.setText(String.valueOf(errorCount));
                }
                // 追加到列表
                adapter.addRecord(record);
                // 处理 autoScroll
                if (autoScroll) {
                    // autoScroll is true only while the list was last left resting at its bottom,
                    // so a reader who has scrolled up is not pulled down by new records.
                    listView.smoothScrollToPosition(adapter.getCount() - 1);
                }
            }

            @Override
            public void onDataChanged() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLogsCleared() {
                adapter.clear();
                // 清除错误数
                errorCount = 0;
                errorCountView.setText(String.valueOf(errorCount));
            }

            @Override
            public void onLogRemoved(int pos) {
                // The record is read before removeAt so its detail can still be checked. pos must
                // be a valid index into the adapter's copy, which mirrors the manager only while
                // every change arrives through these callbacks.
                if (adapter.records.get(pos).detail != null) {
                    errorCountView.setText(String.valueOf(--errorCount));
                }
                adapter.removeAt(pos);
            }
        });

        // 监听 ListView 滚动状态
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The decision is taken only when scrolling stops. With 20 items, a last visible
                // position of 19 turns autoScroll on, and 15 turns it off.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {//表示滑动到最后一条
                        autoScroll = true;
                    } else {
                        autoScroll = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 收起展开态：发送收起消息给 handler 处理
     */
    private void requestCollapse() {
        handler.sendEmptyMessage(MSG_COLLAPSE);
    }

    @Override
    public void onMove(int absX, int absY, int relX, int relY) {
        // 展开态禁止 x 拖拽，只允许垂直移动；折叠态可自由拖拽
        if(!isExpanded()){
            this.wlp.x += relX;
        }
        this.wlp.y += relY;

        // 横屏时需避开刘海区域
        if(this.isLandscape){
            // 折叠态限制左边界
            if(!isExpanded()) {
                // Only a collapsed window has x clamped, since dragging never changes an expanded
                // window's x.
                this.wlp.x = Math.max(this.landscapeMargins.marginLeft, this.wlp.x);
            }
            this.wlp.y = Math.max(this.landscapeMargins.marginTop, this.wlp.y);
            this.wlp.y = Math.min(getScreenHeight(mAct) - this.landscapeMargins.marginBottom - rootLayout.getMeasuredHeight(), this.wlp.y);
        }else{
            // y is held between the top margin and the screen height minus the bottom margin and
            // the window height. A 2000 screen, a 100 margin and a 300 tall window give a largest
            // y of 1600.
            this.wlp.y = Math.max(this.portraitMargins.marginTop, this.wlp.y);
            this.wlp.y = Math.min(getScreenHeight(mAct) - this.portraitMargins.marginBottom - rootLayout.getMeasuredHeight(), this.wlp.y);
        }

        // 折叠态隐藏详情面板，并移除待处理的收起消息
        hideDetailWhenCollapsed();
        updateView();
        // 保存当前位置（用于之后恢复）
        saveState();
    }

    @Override
    public void onUp(int x, int y) {
        // The snap side depends on the window's left x, not its centre, and the current form is
        // kept. On a 1080 wide screen, x 600 docks right, and x 540 docks left because the test is
        // strictly greater.
        super.onUp(x, y);
        if(this.wlp.x > mScreenWidth /2){
            if(isExpanded()){
                expandToRight();
            } else{
                collapseToRight();
            }
        } else {
            if(isExpanded()){
                expandToLeft();
            } else{
                collapseToLeft();
            }
        }
    }

    /**
     * 当前横竖屏对应的左侧停靠 x 坐标
     */
    private int currentDockInset() {
        // This is 0 in portrait and in landscape without a notch, and 44dp in landscape with a
        // notch.
        return this.isLandscape ? this.landscapeMargins.marginLeft : this.portraitMargins.marginLeft;
    }

    /**
     * All four dock methods follow the same order: set the dock state, swap the background, toggle
     * the detail panel, re-measure, slide x, then save. The measure must come after the visibility
     * change, because the right-side target x depends on the new width.
     */
    private void collapseToLeft() {
        // 左侧
        this.dockState = DockState.LEFT_NORMAL;
        // 背景
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_left_normal_bg"));
        detailGroup.setVisibility(View.GONE);

        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured size is the
        // content's natural size with the detail panel shown or gone.
        mRoot.measure(0, 0);
        mRoot.setSlideEnabled(true);
        animateX(currentDockInset());
        onCollapsed();
        // 折叠后保存位置
        saveState();
    }

    private void expandToLeft() {
        // 左侧
        this.dockState = DockState.LEFT_EXPEND;
        // 背景
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_behaviour_check_float_bg"));
        detailGroup.setVisibility(View.VISIBLE);

        mRoot.measure(0, 0);
        mRoot.setSlideEnabled(false);
        // The left dock target is just the inset, so it does not depend on the window width.
        animateX(currentDockInset());
        onExpanded();
        // 展开后保存位置
        saveState();
    }

    private void collapseToRight() {
        // 右侧
        this.dockState = DockState.RIGHT_NORMAL;
        // 背景
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_right_normal_bg"));
        detailGroup.setVisibility(View.GONE);

        mRoot.measure(0, 0);
        mRoot.setSlideEnabled(true);
        // The right dock x is the screen width minus the window width. A 1080 screen and a 120
        // wide collapsed window give 960, and a wider expanded window lands further left.
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
        onCollapsed();
        // 折叠后保存位置
        saveState();
    }

    private void expandToRight() {
        // 右侧
        this.dockState = DockState.RIGHT_EXPEND;
        // 背景
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_behaviour_check_float_bg"));
        detailGroup.setVisibility(View.VISIBLE);

        mRoot.measure(0, 0);
        mRoot.setSlideEnabled(false);
        animateX(mScreenWidth - mRoot.getMeasuredWidth());

        onExpanded();
        // 展开后保存位置
        saveState();
    }

    /**
     * This runs on every move, so any pending collapse is dropped while the user drags.
     */
    private void hideDetailWhenCollapsed() {
        if (!isExpanded()) {
            detailGroup.setVisibility(View.GONE);
        }

        // 移除待处理的收起消息
        handler.removeMessages(MSG_COLLAPSE);
    }

    private boolean isExpanded() {
        return this.dockState == DockState.LEFT_EXPEND
                || this.dockState == DockState.RIGHT_EXPEND;
    }

    /**
     * 横竖屏切换回调
     * {@link #isLandscape}：以 Configuration.ORIENTATION_LANDSCAPE 作为横屏判定
     * mScreenWidth、mScreenHeight：按横竖屏取长短边
     * {@link #applyDockPosition()}：横竖屏切换时，立刻将停靠位置校对到新尺寸下
     */
    @Override
    public void onOrientationChanged(Configuration configuration) {
        this.isLandscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);

        // In landscape, longEdge 2340 and shortEdge 1080 give mScreenWidth 2340 and mScreenHeight
        // 1080. In portrait the two swap.
        if(this.isLandscape){
            this.mScreenWidth = this.longEdge;
            this.mScreenHeight = this.shortEdge;
        }else{
            this.mScreenWidth = this.shortEdge;
            this.mScreenHeight = this.longEdge;
        }

        applyDockPosition();
    }

    /**
     * 计算悬浮窗的停靠位置：默认放在右侧，若有保存的位置则恢复
     */
    private void applyDockPosition() {
        // The defaults are the right edge and a quarter of the height. A 1080x2340 screen and a
        // 120 wide window give x 960 and y 585. restoreState may then replace both. The dock
        // method finally sets x again from the dock side, so only the restored y and dock state
        // survive.
        mRoot.measure(0, 0);
        // 初始放置在最右侧，会采用savedState更新到对应的位置
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth();
        // 纵向放在屏幕高度的 1/4 处
        wlp.y = mScreenHeight / 4;

        restoreState();

        // Each dock method sets dockState to the value just tested, so exactly one of these four
        // branches runs.
        if (dockState == DockState.RIGHT_EXPEND) {
            this.expandToRight();
        }
        if (dockState == DockState.RIGHT_NORMAL) {
            this.collapseToRight();
        }
        if (dockState == DockState.LEFT_EXPEND) {
            this.expandToLeft();
        }
        if (dockState == DockState.LEFT_NORMAL) {
            this.collapseToLeft();
        }
    }

    private void onExpanded() {

    }

    private void onCollapsed() {

    }

    /**************************************** ListView *************************************************/

    private int errorCount = 0;
    /**
     * The listener is kept in a field so onDestroyed can remove the same instance that initViews
     * added.
     */
    private BehaviourCheckManager.BehaviourCheckListener logListener;
    private ListView listView;
    private LogAdapter adapter;
    /**
     * It starts true so the list follows new records until the user scrolls away from the bottom.
     */
    private boolean autoScroll = true;

    /**
     * 按资源名查找 mRoot 下的 View
     */
    private <T extends View> T findViewByResName(String resourceName) {
        // The generic return is unchecked. The caller's declared type decides the cast, so a
        // mismatched view type fails at the assignment.
        return mRoot.findViewById(ResourceUtils.getIdByName(resourceName));
    }

    /**
     * "查看详情"：打开 {@link BCListFragment}
     */
    private void openDetailPage() {
        BCListFragment.lazyLoad();
    }

    /**
     * Holds its own list of records. getItemId returns the position, so the ids of later rows
     * shift whenever a record is removed.
     */
    class LogAdapter extends BaseAdapter {
        private List<BehaviourCheckEvent> records = new ArrayList<>();

        public LogAdapter(List<BehaviourCheckEvent> records) {
            // A null event list leaves the adapter empty rather than failing.
            if (records != null) {
                this.records.addAll(records);
            }
        }

        public void addRecord(BehaviourCheckEvent record) {
            this.records.add(record);
            // Each mutation notifies at once, so the list redraws on every single add, clear or
            // remove.
            this.notifyDataSetChanged();
        }

        public void clear() {
            this.records.clear();
            this.notifyDataSetChanged();
        }

        public void removeAt(int index) {
            this.records.remove(index);
            this.notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {
            BehaviourCheckEvent item = this.records.get(i);
            ItemViewHolder viewHolder;
            // Rows are recycled: a fresh row gets a holder stored in its tag, and a reused row
            // reads that holder back instead of searching its views again.
            if (view == null) {
                int resId = ResourceUtils.getLayoutIdByName("lg_bc_float_view_item");
                view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
                viewHolder = new ItemViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ItemViewHolder) view.getTag();
            }

            // The colour follows the level: red for ERROR, green for GUIDE, yellow for WARNING and
            // white otherwise. ERROR and WARNING show an empty message when detail is null.
            String text = item.detail != null ? item.detail.detail : "";
            if (item.level == BehaviourCheckEvent.LogLevel.ERROR) {
                viewHolder.contentText.setText("<!>" + text);
                viewHolder.contentText.setTextColor(Color.RED);
            } else if (item.level == BehaviourCheckEvent.LogLevel.GUIDE) {
                // GUIDE and the fallback level show the event's content field, while ERROR and
                // WARNING show the detail text.
                viewHolder.contentText.setText("<!>" + item.content);
                viewHolder.contentText.setTextColor(Color.GREEN);
            } else if (item.level == BehaviourCheckEvent.LogLevel.WARNING) {
                viewHolder.contentText.setText("<!>" + text);
                viewHolder.contentText.setTextColor(Color.YELLOW);
            } else {
                viewHolder.contentText.setText("<!>" + item.content);
                viewHolder.contentText.setTextColor(Color.WHITE);
            }

            return view;
        }
    }

    /**
     * Caches the content TextView of one row so recycled rows skip the lookup by resource name.
     */
    class ItemViewHolder {
        TextView contentText;

        public ItemViewHolder(View itemView) {
            contentText = itemView.findViewById(ResourceUtils.getIdByName("lg_bc_float_item_content"));
        }
    }
}
