/*
 * Routes broadcast actions, matched by exact string, to the floating-view service this receiver
 * was built with, using that service's fields and methods directly. Several branches collapse the
 * floating view and post the foreground notification, or resume the floating view. Others log a
 * tracking event, open an activity in a new task and then collapse the notification panel. The
 * exit branch stops the service and broadcasts a stop signal. Actions that match no branch are
 * ignored.
 */
package com.obnerel.livestreamfb.rec.customview.floating.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.obnerel.livestreamfb.rec.util.TrackerHelper;
import com.obnerel.livestreamfb.rec.util.AppUtils;
import com.obnerel.livestreamfb.rec.screens.activities.MainActivity;
import com.obnerel.livestreamfb.rec.screens.activities.ScreenShotsActivity;
import com.obnerel.livestreamfb.rec.screens.activities.StartVideoActivity;

public class ServiceActionReceiver extends BroadcastReceiver {
    /**
     * Every branch acts through this service's views, context or lifecycle methods, and the
     * receiver holds a strong reference to it.
     */
    final CustomFloatingViewService service;

    public ServiceActionReceiver(CustomFloatingViewService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("SHOW_NOTIFICATION")) {
            service.collapseFloating();
            // This collapse-then-notify pair repeats for GONE_FLOATING_VIEW and
            // HIDE_FLOATING_VIEW, but only the HIDE_FLOATING_VIEW branch wraps it in a catch.
            service.startForegroundNotification();

        } else if (action.equals("HIDE_NOTIFICATION")) {
            // This only makes the floating view visible again; unlike the resume branches, it
            // neither calls resumeFloating nor touches the notification.
            service.floatingView.setVisibility(View.VISIBLE);

        } else if (action.equals("GONE_FLOATING_VIEW")) {
            service.collapseFloating();
            service.startForegroundNotification();

        } else if (action.equals("Update_Adapter_When_Backa")) {
            // Resumes the floating view and also posts the foreground notification again, so both
            // stay in view.
            service.resumeFloating();
            service.startForegroundNotification();

        } else if (action.equals("HIDE_FLOATING_VIEW")) {
            // An exception from either call is printed and swallowed, and if collapseFloating
            // throws, the notification is not started.
            try {
                service.collapseFloating();
                service.startForegroundNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action.equals("SHOW_FLOATTING_VIEW")) {
            service.resumeFloating();
            // Resumes the floating view but hides the elapsed-time label that TimerTickTask writes
            // to.
            service.timeView.setVisibility(View.GONE);

        } else if (action.equals("Show_Settings")) {
            TrackerHelper.getInstance(service.context).logEvent(service.context, "Notification Recording Screen", "Small View", "Input Click Settings");
            Intent LaunchApp = new Intent(service.getApplicationContext(), MainActivity.class);
            // NEW_TASK is required when an activity is started from a non-activity context;
            // CLEAR_TOP reuses a MainActivity already in the task and drops anything above it.
            LaunchApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LaunchApp.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The ACTION_START_SETTINGS branch sends the same extra key and value.
            LaunchApp.putExtra("TAB_VIDEO_FRAGMENT", "Tab_settings");
            service.context.startActivity(LaunchApp);

            AppUtils.collapseNotificationPanel(service.context);

        } else if (action.equals("ACTION_START_SETTINGS")) {
            TrackerHelper.getInstance(service.context).logEvent(service.context, "First Notification Screen", "Small View", "Click Settings");
            // Unlike Show_Settings, this opens the activity only when MainActivity reports that it
            // is not visible, while the panel is collapsed in either case.
            if (!MainActivity.getInstance().getVisible()) {
                Intent intent2 = new Intent(service.getBaseContext().getApplicationContext(), MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("TAB_VIDEO_FRAGMENT", "Tab_settings");
                context.startActivity(intent2);
            }

            AppUtils.collapseNotificationPanel(service.context);

        } else if (action.equals("ACTION_EXIT_NOTIFICATION_DEFAULT")) {
            TrackerHelper.getInstance(service.context).logEvent(service.context, "First Notification Screen", "Small View", "Click Exits Notify");
            try {
                // The service stops first and the "stop_service" broadcast goes out afterwards; if
                // any step throws, the later steps are skipped and the exception is only printed.
                service.stopSelf();
                service.stopService();

                service.context.sendBroadcast(new Intent("stop_service"));

                AppUtils.collapseNotificationPanel(service.context);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (action.equals("START_RECORDER")) {
            // Below Lollipop no activity is started, and the unsupported-device dialog shows instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent3 = new Intent(service.context, StartVideoActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                service.context.startActivity(intent3);
            } else {
                service.showPermissionDialog();
            }

            AppUtils.collapseNotificationPanel(service.context);

        } else if (action.equals("ACTION_START_SS")) {
            // This uses the same version gate as START_RECORDER, but it builds and starts the
            // intent with the receiver's context rather than the service's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent4 = new Intent(context, ScreenShotsActivity.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent4);
            } else {
                service.showPermissionDialog();
            }

            AppUtils.collapseNotificationPanel(service.context);
        }
    }
}
