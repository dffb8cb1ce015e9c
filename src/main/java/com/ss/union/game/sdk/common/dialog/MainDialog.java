/*
 * Shows a full-screen, optionally dimmed dialog whose child fragment manager holds a stack of
 * BaseFragment pages in one FrameLayout container. setup stores the first page and options and
 * must run before the dialog is added, since onActivityCreated pushes that first page. navigation
 * and back change the pages list and the child transactions together, so the list's last entry is
 * the visible page. BACK presses go through onBackKey, which lets the top page consume them before
 * a pop or close.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen dialog that holds a stack of BaseFragment pages. navigation pushes a page over
 * the top one, which is kept hidden; replace swaps the top page; back pops the top page, or closes
 * the dialog when only one is left. BACK goes to the top page first.
 */
public class MainDialog extends BaseDialogFragment {
    /**
     * Tag under which OperationBuilder adds the dialog to the activity's fragment manager.
     */
    static final String TAG = "lg_main_dialog";
    private static final float DIM_AMOUNT = 0.5f;

    /**
     * Page stack, bottom first; the last entry is the visible page, and earlier ones stay added
     * but hidden.
     */
    private final List<BaseFragment> pages = new ArrayList<>();
    /**
     * Set only through setup, so it is null after a platform recreation; onActivityCreated then
     * dismisses.
     */
    private BaseFragment firstPage;
    private OperationBuilder.Animation animation;
    /**
     * Whether BACK on a single page closes the dialog; with two or more pages, BACK pops.
     */
    private boolean backCloses;
    private boolean transparentBackground;
    private int containerId;

    void setup(BaseFragment firstPage, OperationBuilder.Animation animation, boolean cancelable,
               boolean transparentBackground) {
        this.firstPage = firstPage;
        this.animation = animation;
        this.backCloses = cancelable;
        this.transparentBackground = transparentBackground;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // BACK is handled here, page by page, so the platform never cancels the dialog itself.
        setCancelable(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Returning true for both DOWN and UP of BACK keeps the dialog from acting on the
                // key itself; only UP calls onBackKey, so one press pops one page.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBackKey();
                }
                return true;
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            if (transparentBackground) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(DIM_AMOUNT);
            }
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout pageContainer = new FrameLayout(getActivity());
        // A generated id lets child transactions target this container without an XML layout.
        containerId = View.generateViewId();
        pageContainer.setId(containerId);
        return pageContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (firstPage == null) {
            // Recreated by the platform without the pages it was built with.
            dismissAllowingStateLoss();
            return;
        }
        // Guard so the first page is added only once, even if this callback runs again while pages
        // exist.
        if (pages.isEmpty()) {
            BaseFragment page = firstPage;
            page.setMainDialog(this);
            pages.add(page);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (animation == OperationBuilder.Animation.RIGHT) {
                transaction.setCustomAnimations(animator("lg_animator_slide_in_right"), 0);
            }
            transaction.add(containerId, page).commitAllowingStateLoss();
        }
    }

    /**
     * @param from the page that pushes, or null to replace the top page
     */
    void navigation(BaseFragment from, BaseFragment to) {
        if (to == null || !isAdded()) {
            return;
        }
        to.setMainDialog(this);
        BaseFragment top = pages.isEmpty() ? null : pages.get(pages.size() - 1);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Push: the old top is hidden, not removed, so it keeps its state for back; for example,
        // pages [A] with navigation(A, B) gives [A hidden, B].
        if (from != null) {
            transaction.setCustomAnimations(animator("lg_animator_slide_in_right"), animator("lg_animator_slide_out_left"));
            if (top != null) {
                transaction.hide(top);
            }
        } else if (top != null) {
            transaction.remove(top);
            pages.remove(top);
        }
        pages.add(to);
        transaction.add(containerId, to).commitAllowingStateLoss();
    }

    void back() {
        // With zero or one page there is nothing to reveal, so the dialog closes instead.
        if (pages.size() <= 1) {
            dismissAllowingStateLoss();
            return;
        }
        BaseFragment top = pages.remove(pages.size() - 1);
        // Removes the popped page and shows the one beneath, which navigation had hidden.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(animator("lg_animator_slide_in_left"), animator("lg_animator_slide_out_right"))
                .remove(top)
                .show(pages.get(pages.size() - 1))
                .commitAllowingStateLoss();
    }

    public List<Fragment> findAllFragments() {
        return new ArrayList<Fragment>(pages);
    }

    private void onBackKey() {
        if (pages.isEmpty()) {
            return;
        }
        // A page whose onBackPressed returns true handles BACK itself, and nothing is popped.
        if (pages.get(pages.size() - 1).onBackPressed()) {
            return;
        }
        // Example: one page with backCloses false ignores BACK; one page with backCloses true
        // closes through back; two pages pop to the first.
        if (pages.size() > 1 || backCloses) {
            back();
        }
    }

    private static int animator(String name) {
        return ResourceUtils.getAnimatorIdByName(name);
    }
}
