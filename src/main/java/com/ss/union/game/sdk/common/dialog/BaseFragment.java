/*
 * Base screen for a MainDialog: it wraps either a layout found by name or a subclass-built view in
 * a full-size FrameLayout. It then runs a fixed init sequence, either right after activity
 * creation or, in lazy mode, once the screen is first visible. Visibility is tracked through
 * resume, the user-visible hint and hidden changes, and each onVisible refreshes the dialog's
 * status bar. Navigation, back and close call the MainDialog given through setMainDialog after
 * hiding the keyboard, and do nothing while it is unset. The presenter lives from init until the
 * view is destroyed.
 */
package com.ss.union.game.sdk.common.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.mvp.BaseView;
import com.ss.union.game.sdk.common.mvp.IPresenter;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.LoadingUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.util.List;

/**
 * C is the type of the page event callback handed in through setCallback, and P is the presenter
 * attached in init and detached in onDestroyView.
 */
public abstract class BaseFragment<C, P extends IPresenter> extends Fragment implements BaseView {
    /**
     * Set on attach, or taken from the container in onCreateView. getContext returns this field
     * rather than the host's context.
     */
    private Context context;
    /**
     * Stays null until setMainDialog is called. Until then every navigation, back, close and
     * status bar call does nothing.
     */
    private MainDialog mainDialog;
    private C callback;
    private String tag;
    protected ViewGroup containerView;
    protected boolean isVisible = false;
    /**
     * Makes lazy init run at most once per view lifetime. onDestroyView clears it so a recreated
     * view runs init again.
     */
    protected boolean isLazyLoad = false;
    protected P mPresenter;
    protected boolean isPaused;
    private ProgressDialog loadingDialog;
    /**
     * True only between onCreateView and onDestroyView. Visibility hints that arrive outside that
     * window are only recorded.
     */
    private boolean viewCreated = false;
    /**
     * Starts at -1, which no Configuration orientation value equals, so the first configuration
     * change always dispatches.
     */
    private int orientation = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On M and later the framework also calls onAttach(Context), so this check stores the
        // context only once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    protected void onAttachToContext(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used only when no attach callback supplied a context.
        if (context == null) {
            context = container.getContext();
        }
        // inflater 为空时依次尝试用其它 Context 创建
        if (inflater == null) {
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null){
                inflater = LayoutInflater.from(getContext());
            } else if (GlobalApplicationUtils.getContext() != null) {
                inflater = LayoutInflater.from(GlobalApplicationUtils.getContext());
            }
        }

        // Built with the overridden getContext, so it uses the stored context and not the host's.
        containerView = new FrameLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(params);
        if (inflater != null) {
            // An empty layout name means the subclass supplies its view through getContentView.
            if (TextUtils.isEmpty(getLayoutId())) {
                containerView.addView(getContentView());
            } else {
                int layoutId = ResourceUtils.getLayoutIdByName(getLayoutId());
                // 再次检查
                if (layoutId == 0 && GlobalApplicationUtils.getContext() == null) {
                    GlobalApplicationUtils.init(getContext().getApplicationContext());
                    layoutId = ResourceUtils.getLayoutIdByName(getLayoutId());
                }
                containerView.addView(inflater.inflate(layoutId, null));
            }
        } else {
            // With no inflater from any source, the framework's default view is used.
            containerView.addView(super.onCreateView(inflater, container, savedInstanceState));
        }
        viewCreated = true;
        isPaused = false;
        return containerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 数据懒加载
        if (isOpenLazyLoad()) {
            lazyLoad();
        } else {
            init();
        }
    }

    protected void init() {
        // initArgument is a gate: when it returns false, nothing is set up. The presenter is
        // attached before initView so views can already use mPresenter, and loadData runs last,
        // after listeners exist.
        if (initArgument(getArguments())) {
            attachPresenter(initPresenter());
            initView();
            initData();
            initListener();
            loadData();
        } else {
            // 参数不对，直接关闭
            LogUtils.log(getTAG(), " show error ，parameter error");
            // Bad arguments pop this screen through the dialog. With no dialog the screen stays,
            // uninitialised.
            back();
        }
    }

    public void onResume() {
        super.onResume();
        isPaused = false;
        // A fragment that is hidden on resume gets no onVisible call until onHiddenChanged(false).
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These resets let the next onCreateView start fresh. Detaching the presenter stops it
        // from calling back into views that are gone.
        isLazyLoad = false;
        isVisible = false;
        viewCreated = false;
        detachPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // A hint that comes before the view exists only records isVisible, and onActivityCreated
        // acts on it later.
        if (!viewCreated) {
            return;
        }
        if (isVisibleToUser) {
            // lazyLoad is guarded by isLazyLoad, so repeated true hints run init only once.
            if (isOpenLazyLoad()) {
                lazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    /**
     * Returns null before onCreateView has built the container.
     */
    protected <T extends View> T findViewById(int id) {
        if (containerView == null) {
            return null;
        } else {
            return containerView.findViewById(id);
        }
    }

    /**
     * The name is resolved to an id through ResourceUtils before the lookup.
     */
    protected <T extends View> T findViewById(String name) {
        return findViewById(ResourceUtils.getIdByName(name));
    }

    protected int layoutId(String name) {
        return ResourceUtils.getLayoutIdByName(name);
    }

    public Context getContext() {
        return context;
    }

    protected abstract boolean initArgument(Bundle arguments);

    /**
     * 获取界面的layoutId
     *
     * @return 界面的layoutId
     */
    protected abstract String getLayoutId();

    /**
     * 如果界面中的内容既不是继承View，也不是layout的xml，通过重写此方法进行设置
     *
     * @return
     */
    protected View getContentView() {
        return null;
    }

    /**
     * 界面中的view进行初始化
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 初始化Presenter
     *
     * @return
     */
    protected P initPresenter() {
        // A null presenter is allowed, and attachPresenter then attaches nothing.
        return null;
    }

    /**
     * 获取页面事件监听
     *
     * @return 页面事件监听接口
     */
    protected C getCallback() {
        return callback;
    }

    /**
     * 返回时调用
     *
     * @return
     */
    protected boolean onBackPressed() {
        return false;
    }

    protected void onVisible() {
        // Also sets the flag itself, so resume and hidden changes keep isVisible in step.
        isVisible = true;
        updateStatusBar();
        log("show");
    }

    protected void onInvisible() {
        log("hide");
    }
    // 数据是否懒加载
    protected boolean isOpenLazyLoad() {
        return false;
    }
    // 懒加载处理
    private void lazyLoad() {
        // Example: a hint of true before the view exists sets isVisible. onActivityCreated then
        // finds viewCreated true and isLazyLoad false, so init runs. A later true hint is skipped
        // because isLazyLoad is now true.
        if (isVisible && viewCreated && !isLazyLoad) {
                isLazyLoad = true;
                init();
        }
    }

    protected boolean isShowStatusBar() {
        return false;
    }

    protected boolean isStatusBarDarkMode() {
        return true;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    /**
     * Package-private. Until it is called, the navigation helpers below do nothing.
     */
    void setMainDialog(MainDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    /**
     * 界面跳转
     *
     * @param fragment 要跳转到的界面
     */
    public void navigation(BaseFragment fragment) {
        // Passes this fragment as the source, while replace passes null.
        if (mainDialog != null) {
            hideKeyboard();
            mainDialog.navigation(this, fragment);
        }
    }

    /**
     * 界面替换
     *
     * @param fragment 要替换到的界面
     */
    protected void replace(BaseFragment fragment) {
        if (mainDialog != null) {
            hideKeyboard();
            mainDialog.navigation(null, fragment);
        }
    }

    /**
     * 界面返回
     */
    protected void back() {
        if (mainDialog != null) {
            hideKeyboard();
            mainDialog.back();
        }
    }

    /**
     * 关闭SDK
     */
    public void close() {
        if (mainDialog != null) {
            hideKeyboard();
            // Unlike plain dismiss, it does not throw when called after the host's state has been
            // saved.
            mainDialog.dismissAllowingStateLoss();
        }
    }

    protected Window getWindow() {
        if (mainDialog != null && mainDialog.getDialog() != null) {
            return mainDialog.getDialog().getWindow();
        }
        return null;
    }

    protected MainDialog getDialog() {
        return mainDialog;
    }

    /**
     * 是否能返回到上一个界面
     *
     * @return 是否能返回到上一个界面
     */
    protected boolean canShowBack() {
        // Going back is possible only when the dialog holds more than one fragment.
        if (mainDialog != null) {
            List<Fragment> fragments = mainDialog.findAllFragments();
            return fragments != null && fragments.size() > 1;
        }
        return false;
    }

    /**
     * 关闭输入法
     */
    protected void hideKeyboard() {
        // Nothing to hide before the view exists or before a context is stored.
        if (containerView == null || context == null) {
            return;
        }
        // Only a focused view supplies the window token that hideSoftInputFromWindow needs.
        View view = containerView.findFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void log(String msg) {
        LogUtils.log(getTAG(), msg);
    }

    private void showLoadingDialog() {
        loadingDialog = LoadingUtils.showDialog();
    }

    private void dismissLoadingDialog() {
        // The field is cleared so a later show creates a new dialog reference.
        LoadingUtils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeated changes to the same orientation are ignored. Values other than landscape or
        // portrait are stored but start no callback.
        if (orientation == newConfig.orientation) {
            return;
        }
        orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenChange2Landscape();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenChange2Portrait();
        }
    }
    // 横屏
    protected void screenChange2Landscape() {

    }
    // 竖屏
    protected void screenChange2Portrait() {

    }

    protected boolean isLandscape() {
        return UIUtils.isHorizontalScreen();
    }

    private void attachPresenter(P presenter) {
        mPresenter = presenter;
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    private void detachPresenter() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.getInstance().toast(msg);
    }

    private void updateStatusBar() {
        // Runs on each onVisible, so every screen applies its own status bar settings when shown.
        if (getDialog() != null) {
            if (isShowStatusBar()) {
                StatusBarUtils.showStatusBar(getDialog());
                StatusBarUtils.changeStatusBarColor(getDialog(), statusBarColor());
                StatusBarUtils.statusBarLightMode(getDialog(), isStatusBarDarkMode());
            } else {
                StatusBarUtils.hideStatusBar(getDialog());
            }
        }
    }

    protected String statusBarColor() {
        // Eight-digit ARGB with alpha 00, so the status bar is fully transparent by default.
        return "#00000000";
    }

    protected void fitStatusBar(View stateBarView) {
        if (stateBarView != null) {
            // Adds the status bar height to the existing top padding. Calling it twice on the same
            // view adds the height twice.
            stateBarView.setPadding(stateBarView.getPaddingLeft(), stateBarView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(),
                    stateBarView.getPaddingRight(), stateBarView.getPaddingBottom());
        }
    }

    protected String getTAG() {
        // Caches the simple class name on first use. getSimpleName returns an empty string for
        // anonymous subclasses.
        if (tag == null) {
            tag = getClass().getSimpleName();
        }
        return tag;
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            Animator animator;
            // Each branch compares nextAnim with an animator id looked up by name and builds a 400
            // ms horizontal slide over one screen width. For example, slide_in_right moves
            // translationX from the screen width to 0.
            if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", UIUtils.getScreenWidth(), 0);
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0, -UIUtils.getScreenWidth());
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_in_left")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", -UIUtils.getScreenWidth(), 0);
                animator.setDuration(400);
            } else if (nextAnim == ResourceUtils.getAnimatorIdByName("lg_animator_slide_out_right")) {
                animator = ObjectAnimator.ofFloat(null, "translationX", 0, UIUtils.getScreenWidth());
                animator.setDuration(400);
            } else {
                // Any other animation id uses the framework's default animator.
                animator = super.onCreateAnimator(transit, enter, nextAnim);
            }
            return animator;
        } catch (Throwable throwable) {
            // If a lookup or animator creation throws, it falls back to the framework's default
            // animator.
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
    }

    protected View.OnClickListener antiShake(View.OnClickListener onClickListener) {
        // Wraps the listener in AntiShakeClickListener before it is set on a view.
        return new AntiShakeClickListener(onClickListener);
    }

}
