package com.jaltaren.haowan.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens screens from an activity.
 */
public class ActivityUtil {

    public static void openActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, Class<? extends Activity> screen, String key, int value) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra(key, value);
        activity.startActivity(intent);
    }
}
