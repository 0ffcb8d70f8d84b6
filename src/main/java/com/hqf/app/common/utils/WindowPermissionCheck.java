/*
 * Wraps the overlay permission: checkPermission asks Settings whether this app may draw over other
 * apps, and applyWindowPermission opens the system page where it is granted. Nothing here waits
 * for the user's answer.
 */
package com.hqf.app.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The overlay ("draw over other apps") permission the lock screen needs.
 */
public class WindowPermissionCheck {

    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system's overlay-permission screen for this package.
     */
    public static void applyWindowPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // Starting an activity from a context outside an Activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
