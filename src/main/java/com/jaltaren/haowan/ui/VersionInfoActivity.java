/*
 * A plain about screen. forward launches it, onCreate fills in the installed version with a "V"
 * prefix, and the back arrow finishes it.
 */
package com.jaltaren.haowan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hqf.app.common.utils.SystemUtil;
import com.jaltaren.haowan.R;

/**
 * Shows the app's name and the installed version.
 */
public class VersionInfoActivity extends Activity {

    /**
     * Started from an Activity, so no new-task flag is needed on the intent.
     */
    public static void forward(Activity activity) {
        activity.startActivity(new Intent(activity, VersionInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_info);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_version)).setText("当前版本 V" + SystemUtil.getVersion(this));
    }
}
