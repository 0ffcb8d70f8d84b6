/*
 * Builds its view in code, with a spinner above a fixed line of text in a padded, centred column,
 * so it needs no layout resource.
 */
package com.hqf.app.common.mvp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading" dialog the MVP screens show while they wait for the server.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
        content.setPadding(48, 48, 48, 48);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(Color.DKGRAY);
        content.addView(text);
        setContentView(content);
        // The back key can close it, so a screen must not count on it staying up until
        // dismissLoadingDialog.
        setCancelable(true);
    }
}
