/*
 * Shows an upgrade dialog that either downloads a new APK through the SDK download component or
 * opens the upgrade URL in a browser. The static show method packs type, content, URL, version and
 * force flag into fragment arguments. initArgument reads them back, initView finds the views by
 * resource name, and initData picks which buttons appear. Every update click goes to startUpdate.
 * For the "ApkUrl" type with a download component present, it binds a download, asks for storage
 * permission and then starts it; otherwise it opens a browser. In optional mode the dialog closes
 * right away and reports onUpdate; in forced mode it stays open and switches between progress and
 * failure panels as the listener reports.
 */
package com.ss.union.game.sdk.core.upgrade.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.download.GameDownloadManager;
import com.ss.union.game.sdk.common.download.GameDownloadShortInfo;
import com.ss.union.game.sdk.common.download.GameDownloadStatusChangeListener;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeCallback;
import com.ss.union.game.sdk.core.upgrade.track.UpgradeTracker;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class AppUpgradeFragment extends BaseFragment<UpgradeCallback, BasePresenter> {
    public static final String TAG = "AppUpgradeFragment";
    public static final String KEY_CONTENT = "key_content";
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_IS_FORCE = "key_is_force";
    public static final String KEY_NEW_VERSION = "key_new_version";
    public static final String KEY_URL = "key_url";
    /**
     * Filled only from the fragment arguments in initArgument; the callback is kept apart from
     * them and set directly in newInstance.
     */
    private String content;
    private String type;
    private boolean forceUpdate;
    private String newVersion;
    private String url;

    private View containerView;//整个弹窗的提示内容
    private View updateButton;//更新按钮
    private View forceUpdateButton;//强制更新按钮
    private View cancelButton;//取消按钮
    private View progressContainer;//更新进度条 loading 容器
    private ProgressBar progressBar;//更新进度条 进度条
    private TextView progressSizeText;//更新进度条 进度
    private TextView contentView;//更新提示内容
    private View failureContainer;//更新失败的提示
    private View retryButton;//更新失败的提示 再次尝试按钮
    /**
     * Taken from the URL in initData, so the bind and the download calls in startUpdate use the
     * same id for one URL.
     */
    private long downloadId;

    /**
     * Builds the fragment and hands it to OperationBuilder with no entry animation; callers need
     * only this one static entry point.
     */
    public static void show(String type, String content, String url, String newVersion, final boolean forceUpdate, final UpgradeCallback callback) {
        new OperationBuilder(newInstance(type, content, url, newVersion, forceUpdate, callback))
                .animation(OperationBuilder.Animation.NONE)
                .show();
    }


    private static AppUpgradeFragment newInstance(String type, String content, String url, String newVersion, final boolean forceUpdate, final UpgradeCallback callback) {
        AppUpgradeFragment appUpgradeFragment = new AppUpgradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT, content);
        bundle.putString(KEY_TYPE, type);
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_IS_FORCE, forceUpdate);
        bundle.putString(KEY_NEW_VERSION, newVersion);
        appUpgradeFragment.setArguments(bundle);
        // The callback is set on the instance rather than put in the Bundle, because a callback
        // object cannot go into arguments.
        appUpgradeFragment.setCallback(callback);
        return appUpgradeFragment;
    }

    @Override
    protected boolean initArgument(Bundle args) {
        if (args != null) {
            forceUpdate = args.getBoolean(KEY_IS_FORCE, false);
            content = args.getString(KEY_CONTENT, "");
            type = args.getString(KEY_TYPE);
            url = args.getString(KEY_URL);
            newVersion = args.getString(KEY_NEW_VERSION);
        }
        // A null or empty URL makes this false, since neither the download nor the browser path
        // has anything to use; content falls back to an empty string when absent.
        return !TextUtils.isEmpty(url);
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_app_upgrade";
    }

    @Override
    protected void initView() {
        containerView = findViewById("id_lg_app_upgrade_container");
        contentView = findViewById("id_lg_app_upgrade_content");
        // Without LinkMovementMethod, links inside the upgrade text would render but would not
        // respond to taps.
        contentView.setMovementMethod(new LinkMovementMethod());
        cancelButton = findViewById("id_lg_app_upgrade_cancel");
        updateButton = findViewById("id_lg_app_upgrade_update");
        forceUpdateButton = findViewById("id_lg_app_upgrade_update_force");
        progressContainer = findViewById("id_lg_app_upgrade_progress_container");
        progressBar = findViewById("id_lg_app_upgrade_progress_bar");
        progressSizeText = findViewById("id_lg_app_upgrade_progress_download_size");
        failureContainer = findViewById("id_lg_app_upgrade_failure_container");
        retryButton = findViewById("id_lg_app_upgrade_retry");
    }

    @Override
    protected void initData() {
        UpgradeTracker.trackShow(forceUpdate);
        // Computed here, after initArgument has set url, because the listener binding in
        // startUpdate needs it before any download starts.
        downloadId = Math.abs(url.hashCode());
        // Forced mode shows only the single force button, so the user has no cancel path out of
        // the dialog.
        if (forceUpdate) {
            forceUpdateButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            forceUpdateButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        contentView.setText(content);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDevKitUtils.logUpgrade("user click cancel");
                UpgradeTracker.trackCancelClick();
                // The dialog is dismissed before onCancel runs, so the callback sees the prompt
                // already gone.
                back();
                if (getCallback() != null) {
                    getCallback().onCancel();
                }
            }
        });


        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDevKitUtils.logUpgrade("user click update");
                UpgradeTracker.trackUpdateClick();
                startUpdate(false);
            }
        });

        forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDevKitUtils.logUpgrade("user click force update");
                UpgradeTracker.trackForceUpdateClick();
                startUpdate(true);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogDevKitUtils.logUpgrade("user click retry");
                // Always passes true, so the dialog stays open after a retry. The retry button
                // only becomes visible through showFailure, which only the forced-mode listener
                // calls.
                startUpdate(true);
            }
        });

    }

    /**
     * isForceUpdate decides two things: whether a progress listener is attached, and whether the
     * dialog closes after the update starts. Both the download path and the browser path fall
     * through to the close-or-keep step at the end.
     */
    private void startUpdate(final boolean isForceUpdate) {
        if (GameDownloadManager.hasDownloadComponent()) {
            // Only the exact type string "ApkUrl" takes the in-app download path; any other type,
            // including null, opens the URL in a browser instead.
            if ("ApkUrl".equals(type)) {
                LogDevKitUtils.logUpgrade("start download apk");
                final String pkgName = getContext().getPackageName();
                // The package name is hashed the same way as the URL id and passed to download
                // together with the package name itself.
                final long pkgCode = Math.abs(pkgName.hashCode());

                GameDownloadStatusChangeListener listener = null;
                // Non-forced mode passes a null listener, because the dialog closes right after
                // this call and there are no progress views left to update.
                if (isForceUpdate) {
                    listener = new GameDownloadStatusChangeListener() {
                        // Cached once from the first callback that reports a nonzero total, so the
                        // displayed total stays fixed while the current size changes.
                        private float totalSize = 0;
                        @Override
                        public void onIdle() {
                            LogDevKitUtils.logUpgrade("onIdle");

                        }

                        @Override
                        public void onDownloadStart() {
                            LogDevKitUtils.logUpgrade("DownloadListenerForBtn onDownloadStart ");
                            progressBar.setProgress(0);
                            progressSizeText.setText("");
                        }

                        @Override
                        public void onDownloadActive(GameDownloadShortInfo info, int percent) {
                            LogDevKitUtils.logUpgrade("DownloadListenerForBtn onDownloadActive percent:" + percent);
                            showProgress();
                            float currentSize = 0;
                            if (info != null) {
                                // If totalBytes is still zero, totalSize stays 0 and is computed
                                // again on the next active callback.
                                if (totalSize == 0) {
                                    // Bytes are turned into megabytes and rounded to one decimal:
                                    // 52428800 bytes is 50.0 MB, and 13107200 current bytes gives
                                    // 12.5, so the label reads 12.5MB/50.0MB.
                                    totalSize = roundTo1(1.0F * info.totalBytes / 1024 / 1024);
                                }
                                currentSize = roundTo1(1.0F * info.currentBytes / 1024 / 1024);
                            }
                            // The size label is only written once a total is known; the progress
                            // bar still advances from percent either way.
                            if (totalSize > 0) {
                                progressSizeText.setText(currentSize + "MB/" + totalSize + "MB");
                            }
                            progressBar.setProgress(percent);
                        }

                        // BigDecimal(float) uses the exact binary value of the float, and HALF_UP
                        // rounds at that value: 1.2398 becomes 1.2 and 0.25 becomes 0.3.
                        private float roundTo1(float value) {//四舍五入到0.1
                            BigDecimal decimal = new BigDecimal(value);
                            decimal = decimal.setScale(1, RoundingMode.HALF_UP);
                            return decimal.floatValue();
                        }

                        @Override
                        public void onDownloadPaused(GameDownloadShortInfo info, int percent) {
                            LogDevKitUtils.logUpgrade("DownloadListenerForBtn onDownloadPaused");
                        }

                        @Override
                        public void onDownloadFailed(GameDownloadShortInfo info) {
                            LogDevKitUtils.logUpgrade("DownloadListenerForBtn onDownloadFailed");
                            // Replaces the progress panel with the failure panel, whose retry
                            // button calls startUpdate again.
                            showFailure();
                        }

                        @Override
                        public void onInstalled(GameDownloadShortInfo info) {
                            LogDevKitUtils.logUpgrade("DownloadListenerForBtn onInstalled");
                        }

                        @Override
                        public void onDownloadFinished(GameDownloadShortInfo info) {
                            LogDevKitUtils.logUpgrade("DownloadListenerForBtn onDownloadFinished");
                        }
                    };

                }

                // The listener is bound before the download starts, so no early status callbacks
                // are missed.
                // Kept here: an optional prompt closes before the permission answer comes back.
                final Activity activity = getActivity();
                GameDownloadManager.bind(activity, downloadId, url, "", ConfigManager.AppConfig.appName(), newVersion, listener);
                GameDownloadManager.setAutoInstall(activity, true);
                PermissionFragment.requestPermission(true, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new LGRequestPermissionCallback() {
                    @Override
                    public void onRequestPermissionResult(List<String> granted, List<String> denied) {
                        // The download starts only when no permission was denied; if any was
                        // denied, nothing happens, and the bound listener never reports.
                        if (denied == null || denied.size() <= 0) {
                            GameDownloadManager.download(activity, downloadId, pkgCode, 0, -1, "", pkgName);
                        }
                    }
                });
            } else {
                openBrowser(getContext(), url);
            }
        } else {
            LogDevKitUtils.logUpgrade("start go to browser");
            openBrowser(getContext(), url);
        }

        // In optional mode the dialog closes right after the download or browser request is made,
        // and onUpdate fires without waiting for any result.
        if (!isForceUpdate) {//非强制更新的情况下，进行了下载操作之后dialog 进行关闭处理
            LogDevKitUtils.logUpgrade("close upgrade dialog , isForce = false");
            back();
            if (getCallback() != null) {
                getCallback().onUpdate();
            }
        } else {
            LogDevKitUtils.logUpgrade("keep show upgrade dialog , isForce = true");
        }
    }

    /**
     * The prompt, the progress panel and the failure panel are shown one at a time; each helper
     * sets all three so that only one stays visible.
     */
    private void showProgress() {
        containerView.setVisibility(View.GONE);
        failureContainer.setVisibility(View.GONE);
        progressContainer.setVisibility(View.VISIBLE);
    }

    private void showFailure() {
        containerView.setVisibility(View.GONE);
        failureContainer.setVisibility(View.VISIBLE);
        progressContainer.setVisibility(View.GONE);
    }

    /**
     * Wraps the VIEW intent in a chooser titled with a browser prompt; if nothing can handle the
     * URL, a failure toast is shown instead of starting an activity.
     */
    private void openBrowser(Context context, String url) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            ToastUtils.getInstance().toast("启动浏览器失败");
        }
    }
}
