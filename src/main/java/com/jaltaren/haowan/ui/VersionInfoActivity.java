package com.jaltaren.haowan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * TODO: screen.
 */
public class VersionInfoActivity extends Activity {

    public static void forward(Activity activity) {
        activity.startActivity(new Intent(activity, VersionInfoActivity.class));
    }
}
