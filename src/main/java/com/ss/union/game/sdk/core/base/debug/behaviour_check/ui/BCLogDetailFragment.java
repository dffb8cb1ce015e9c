/*
 * Shows the details of one check result as a square dialog. show packs the error's fields and its
 * row position into the arguments. initArgument rebuilds the error through
 * BehaviourCheckError.findOrCreate, and initData fills the title, reason, solution and doc views,
 * then reports the display. Labels and colours switch between permission warnings and other
 * errors. The close button closes or goes back depending on how the fragment was opened. The
 * delete warning removes the log at the stored position and turns off a stored permission-check
 * flag.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviourCheck;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.report.BehaviourReporter;

public class BCLogDetailFragment extends BaseFragment {
    /**
     * These argument keys are written by show and read by initArgument, so both must stay in step.
     */
    private static final String ERR_TYPE_KEY = "KEY_ERR_TYPE";
    private static final String ERR_MODULE_KEY = "KEY_ERR_MODULE";
    private static final String ERR_CODE_KEY = "KEY_ERR_CODE";
    private static final String ERR_MESSAGE_KEY = "KEY_ERR_MESSAGE";
    private static final String ERR_SOLUTION_KEY = "KEY_ERR_SOLUTION";
    private static final String ERR_WARNING_DOC_KEY = "KEY_ERR_WARNING_DOC";
    private static final String POSITION_KEY = "KEY_POSITION";
    private static final String SHOW_CLOSE_KEY = "KEY_SHOW_CLOSE";

    private ImageView closeButton;

    private BehaviourCheckError error;

    private TextView detailText;
    private TextView solutionText;
    private View container;
    private TextView docText;
    private TextView docTitleText;

    private TextView titleText;
    private TextView reasonText;
    private TextView wayText;
    private TextView deleteWarningText;
    /**
     * Index of the log in BehaviourCheckManager when show was called, used by the delete warning.
     */
    private int position;
    private boolean showClose;

    /**
     * Does nothing while behaviour checking is disabled. error must be non-null because its fields
     * are read directly. showClose chooses between a close control and a back control.
     */
    public static void show(boolean showClose, BehaviourCheckError error, int position) {
        if (!BehaviourCheck.isEnabled()){
            return;
        }
        BCLogDetailFragment f = new BCLogDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ERR_TYPE_KEY, error.type);
        bundle.putString(ERR_MODULE_KEY, error.module);
        bundle.putString(ERR_CODE_KEY, error.code);
        bundle.putString(ERR_MESSAGE_KEY, error.detail);
        bundle.putString(ERR_SOLUTION_KEY, error.solution);
        bundle.putString(ERR_WARNING_DOC_KEY, error.doc);
        bundle.putInt(POSITION_KEY, position);
        bundle.putBoolean(SHOW_CLOSE_KEY, showClose);
        f.setArguments(bundle);
        new OperationBuilder(f).show();
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        String type = arguments.getString(ERR_TYPE_KEY);
        String module = arguments.getString(ERR_MODULE_KEY);
        String code = arguments.getString(ERR_CODE_KEY);
        String message = arguments.getString(ERR_MESSAGE_KEY);
        String solution = arguments.getString(ERR_SOLUTION_KEY);
        String doc = arguments.getString(ERR_WARNING_DOC_KEY);
        this.position = arguments.getInt(POSITION_KEY);
        // Stored solution and doc are passed as overrides, so a newly built error keeps the values
        // shown in the list, while a cached error for the same key is returned unchanged. The
        // result is null when the config is not loaded or has no matching type, module or node. In
        // that case initData leaves the views as laid out.
        this.error = BehaviourCheckError.findOrCreate(type, module, code, message, solution, doc);
        // Defaults to true when the flag is absent.
        this.showClose = arguments.getBoolean(SHOW_CLOSE_KEY, true);
        return true;
    }

    @Override
    protected void initView() {
        closeButton = (ImageView) findViewById("lg_bc_fragment_close");
        // Shows a close icon when the fragment closes outright, and a back arrow when it returns
        // to the previous screen.
        closeButton.setImageResource(ResourceUtils.getDrawableIdByName(showClose ? "lg_close_gray_32_32" : "lg_bc_back"));
        detailText = (TextView) findViewById("lg_bc_err_detail");
        solutionText = (TextView) findViewById("lg_bc_err_solution");

        container = findViewById("lg_bc_fragment_container_layout");
        docTitleText = (TextView) findViewById("lg_bc_doc_title");
        docText = (TextView) findViewById("lg_bc_doc");

        titleText = (TextView) findViewById("lg_bc_title");
        reasonText = (TextView) findViewById("lg_bc_reason");
        wayText = (TextView) findViewById("lg_bc_way");
        deleteWarningText = (TextView) findViewById("lg_bc_delete_warning");
        // Uses the same square sizing as the list panel, with the side equal to the shorter screen
        // dimension, applied after attachment.
        container.post(new Runnable() {
            @Override
            public void run() {
                int size = Math.min(UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
                ViewGroup.LayoutParams lp = container.getLayoutParams();
                lp.height = size;
                lp.width = size;
                container.setLayoutParams(lp);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected String getLayoutId() {
        return "lg_bc_log_detail_fragment";
    }

    @Override
    protected void initData() {
        // Without an error nothing is filled in and no display is reported.
        if (error == null) {
            return;
        }
        // An empty detail keeps the layout's default text.
        if (!TextUtils.isEmpty(error.detail)) {
            detailText.setText(error.detail);
        }
        // The reason label is shown or hidden together with the solution text.
        if (!TextUtils.isEmpty(error.solution)) {
            solutionText.setText(error.solution);
            solutionText.setVisibility(View.VISIBLE);
            reasonText.setVisibility(View.VISIBLE);
        } else {
            solutionText.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(error.doc)) {
            docTitleText.setVisibility(View.GONE);
            docText.setVisibility(View.GONE);
        } else {
            docText.setText(error.doc);
            // Tapping the doc opens it in the system browser and reports the click with its type,
            // module and code.
            docText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openSystemBrowser(error.doc);
                    if (error != null) {
                        BehaviourReporter.reportDocClick(error.type, error.module, error.code);
                    }
                }
            });
        }

        // Permission results reuse the same views with different roles: the solution slot lists
        // detected permissions and the doc slot lists missing ones, in red. Those are not
        // underlined, nor opened, as links.
        if ("permission".equals(error.type)) {
            docText.setOnClickListener(null);
            titleText.setText("警告详情");
            reasonText.setTextColor(Color.YELLOW);
            reasonText.setText("警告原因");
            wayText.setTextColor(Color.GREEN);
            wayText.setText("已检测到的权限");
            // Only permission warnings offer the delete action.
            deleteWarningText.setVisibility(View.VISIBLE);
            docTitleText.setText("未检测到的权限");
            docTitleText.setTextColor(Color.RED);
            docText.setTextColor(Color.RED);

            solutionText.setTextColor(Color.GREEN);
        } else {
            titleText.setText("错误详情");
            reasonText.setTextColor(Color.parseColor("#EA3333"));
            reasonText.setText("错误原因");
            wayText.setTextColor(Color.parseColor("#EA3333"));
            wayText.setText("修正方案");
            deleteWarningText.setVisibility(View.GONE);
            docTitleText.setText("参考文档");
            docTitleText.setTextColor(Color.WHITE);
            docText.setTextColor(Color.parseColor("#FF8A00"));

            solutionText.setTextColor(Color.parseColor("#eeeeee"));
            // ORs the underline into the paint's existing flags so the other flags stay set.
            docText.getPaint().setFlags(docText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // Reported on every initData that has an error, in both branches.
        BehaviourReporter.reportDetailShow(error.type, error.module, error.code);
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches the icon chosen in initView: close dismisses the fragment, and back
                // returns to the previous fragment.
                if (showClose) {
                    close();
                } else {
                    back();
                }
            }
        });
        deleteWarningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then removes the log at the stored position from the manager, then
                // stores false for the permission-check flag in private preferences.
                close();
                BehaviourCheckManager.getInstance().removeLog(position);
                SPUtils.getInstance("CAN_PERMISSION_CHECK_INSTANCE", Context.MODE_PRIVATE).put("CAN_PERMISSION_CHECK", false);
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
