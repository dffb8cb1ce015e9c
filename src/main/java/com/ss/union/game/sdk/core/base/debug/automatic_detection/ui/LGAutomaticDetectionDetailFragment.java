/*
 * Shows the detection report as a panel. show forces the top activity to portrait and keeps the
 * previous orientation in the arguments, and a dismiss listener puts it back. loadData checks the
 * network, then asks the detection manager for a report and switches among four exclusive panels
 * (loading, no network, retry and the list) through the show helpers. A successful report fills
 * the list adapter and sets the header title from the report id, and the header's right button
 * opens the SDK parameter list.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ss.union.game.sdk.common.dialog.BaseDialogFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.adapter.DetectionAdapter;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

public class LGAutomaticDetectionDetailFragment extends BaseFragment {
    private static final String TAG = "LGAutomaticDetectionDetailFragment";
    public static String KEY_ACTIVITY_ORIENTATION = "key_activity_orientation";
    /**
     * Null until initData finds the saved orientation in the arguments; while it stays null, the
     * dismiss listener leaves the activity's orientation alone.
     */
    private Integer originalOrientation;
    private LGCommonHeaderLayout headerLayout;
    private ListView listView;
    private DetectionAdapter adapter;
    private LGDarkCommonLoadingLayout loadingLayout;
    private LGDarkCommonNetWorkLayout noNetworkLayout;
    private LGDarkCommonRetryLayout retryLayout;

    public static void show() {
        new OperationBuilder(createFragment())
                .animation(OperationBuilder.Animation.RIGHT)
                .cancelable(true).show();
    }

    private static LGAutomaticDetectionDetailFragment createFragment() {
        Bundle bundle = new Bundle();
        // The orientation changes here, when the fragment is built and before it is shown. The
        // value replaceOrientation returns is stored so it can be restored on dismiss.
        int originalOrientation = ActivityUtils.replaceOrientation(ActivityUtils.getTopActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bundle.putInt(KEY_ACTIVITY_ORIENTATION, originalOrientation);
        LGAutomaticDetectionDetailFragment fragment = new LGAutomaticDetectionDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_automatic_detection_detail";
    }

    @Override
    protected boolean initArgument(Bundle savedInstance) {
        // Always accepts the arguments; they are read in initData.
        return true;
    }

    @Override
    protected void initView() {
        View rootView = findViewById("lg_automatic_detection_detail_root_view");
        headerLayout = (LGCommonHeaderLayout) findViewById("lg_automatic_detection_detail_header_layout");
        listView = (ListView) findViewById("lg_automatic_detection_detail_list_view");
        loadingLayout = (LGDarkCommonLoadingLayout) findViewById("lg_automatic_detection_detail_list_loading");
        noNetworkLayout = (LGDarkCommonNetWorkLayout) findViewById("lg_automatic_detection_detail_list_no_network");
        retryLayout = (LGDarkCommonRetryLayout) findViewById("lg_automatic_detection_detail_list_retry");

        fitStatusBar(rootView);
    }

    @Override
    protected void initData() {
        if (getArguments() != null && getArguments().containsKey(KEY_ACTIVITY_ORIENTATION)) {
            originalOrientation = getArguments().getInt(KEY_ACTIVITY_ORIENTATION);
        }
    }

    @Override
    protected void initListener() {
        headerLayout.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }).setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation(LGAutomaticDetectionSdkParamsListFragment.newInstance());
            }
        });

        noNetworkLayout.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked again on tap, so a device that is still offline gets a
                // toast and stays on this panel instead of reloading.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.getInstance().toastRes("lg_common_toast_network_error");
                } else {
                    loadData();
                }
            }
        });

        retryLayout.setRetryBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadData repeats the network check, so a retry while offline moves to the
                // no-network panel.
                loadData();
            }
        });
        // The restore goes through getActivity, not through the activity whose orientation
        // createFragment changed.
        getDialog().addOnDismissListener(new BaseDialogFragment.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (originalOrientation != null) {
                    ActivityUtils.replaceOrientation(getActivity(), originalOrientation);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Checked before loading, so the offline case never reaches the detection API.
        if (!NetworkUtils.isNetworkAvailable()) {
            showNoNetwork();
            return;
        }
        showLoadingLayout();
        LGDetectionManager.getDetectionApi().generateDetectionReport(new DetectionCallback<DetectionReport>() {
            @Override
            public void onFail(int code, String message) {
                // Only the failure is logged; whatever the code, the user sees the retry panel.
                LogCoreUtils.logAutomaticDetection(TAG + " code = " + code + "--message = " + message);
                showRetry();
            }

            @Override
            public void onSuccess(DetectionReport report) {
                showReport(report);
            }
        });
    }

    private void showReport(DetectionReport report) {
        // The adapter is created once and reused, so later loads only swap its data instead of
        // resetting the ListView.
        if (adapter == null) {
            adapter = new DetectionAdapter(report);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(report);
        }
        // setTitle also makes the back and right buttons visible and sets the right button's text.
        setTitle(String.format(ResourceUtils.getString("lg_automatic_detection_id_format"), report.id));
        showList();
    }

    private void setTitle(String title) {
        if (headerLayout != null) {
            headerLayout.setTitle(title)
                    .setBackVisibility(View.VISIBLE)
                    .setRightButtonText(ResourceUtils.getString("lg_automatic_detection_sdk_params_btn"))
                    .setRightButtonVisibility(View.VISIBLE);
        }
    }

    /**
     * Each of the four show helpers leaves exactly one of the loading, list, no-network and retry
     * panels visible. The loading animation runs only while its panel is shown, so every other
     * helper stops it.
     */
    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startLoading();
        listView.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }


    private void showRetry() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.VISIBLE);
    }


    private void showNoNetwork() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
    }

    private void showList() {
        loadingLayout.setVisibility(View.GONE);
        loadingLayout.stopLoading();
        listView.setVisibility(View.VISIBLE);
        noNetworkLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected String statusBarColor() {
        return "#000000";
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return false;
    }
}
