package com.ss.union.game.sdk.common.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.permission.entity.LGPermissionEntity;
import com.ss.union.game.sdk.common.permission.impl.PermissionReminderImpl;
import com.ss.union.game.sdk.common.permission.in.IPermissionReminder;

import java.util.Queue;

/**
 * Asks the system for permissions one at a time, with each permission's tip shown while its
 * prompt is up.
 */
public class PermissionReminderManager {
    public static final String REQUEST_FRAGMENT_TAG = "lg_permission_request";

    /**
     * Asks for each queued permission that is not granted yet, showing entity.content as a tip
     * during its prompt. Then the tip is removed and onDone runs on the main thread, whatever the
     * answers were.
     */
    public void requestAndRemind(Activity activity, Queue<LGPermissionEntity> permissions, Runnable onDone) {
        // Before Android 6 every permission is granted at install.
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // In this case onDone runs at once on the caller's thread, and nothing is asked.
            onDone.run();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // Each call gets its own fragment and reminder, but all of them share one tag.
        fragment.reminder = new PermissionReminderImpl();
        // The caller's queue is used as is, and each poll removes the entry for the caller too.
        fragment.queue = permissions;
        fragment.onDone = onDone;
        // Adding after the activity has saved its state does not throw. The fragment's onCreate
        // starts the asking once the commit runs.
        activity.getFragmentManager().beginTransaction()
                .add(fragment, REQUEST_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * A fragment without a view, added to the activity so that the system's answers come back to
     * it.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 10020;
        private IPermissionReminder reminder;
        private Queue<LGPermissionEntity> queue;
        private Runnable onDone;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across a configuration change, so an answer that comes back then still goes on.
            setRetainInstance(true);
            // Restored by the platform without a queue: nothing to ask.
            if (queue != null) {
                askNext();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            askNext();
        }

        private void askNext() {
            Activity activity = getActivity();
            LGPermissionEntity entity;
            // Permissions already granted are skipped. The first one not granted is asked, and the
            // loop picks up again in onRequestPermissionsResult whatever the answer was.
            while ((entity = queue.poll()) != null) {
                if (activity.checkSelfPermission(entity.permission) != PackageManager.PERMISSION_GRANTED) {
                    reminder.show(activity, entity);
                    requestPermissions(new String[]{entity.permission}, REQUEST_CODE);
                    return;
                }
            }
            // Reached once the queue is empty, also when it was empty from the start.
            reminder.dismiss();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            onDone.run();
        }
    }
}
