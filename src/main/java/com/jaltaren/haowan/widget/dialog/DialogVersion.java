/*
 * Extends SimpleDialog with a horizontal progress bar and a listener that receives answer codes.
 * Confirm is rewired to report 1 without closing, while cancel closes and reports 0.
 * setForceUpdate and setUi then decide which buttons remain; call setForceUpdate first, because
 * setUi reads the stored flag. During a download the caller feeds setUpdateProgress.
 */
package com.jaltaren.haowan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Offers a new version: update (type 1; the dialog stays, to show the download) or later (type 0,
 * hidden when the update is forced). setUi(true) turns it into the download progress.
 */
public class DialogVersion extends SimpleDialog {

    public interface OnDialogConfirmListener {
        void onDialogConfirm(Dialog dialog, int type, View view);
    }

    private final ProgressBar progressBar;
    private OnDialogConfirmListener listener;
    private boolean forceUpdate;

    public DialogVersion(Context context) {
        super(context, "发现新版本", "", "以后再说", "立即更新");
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        // Index 2 puts the bar after the title and message but before the button row that
        // SimpleDialog added.
        body.addView(progressBar, 2);
        // Replaces SimpleDialog's click handler, so this button skips both dismiss and onConfirm
        // and the dialog stays open for setUi(true).
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDialogConfirm(this, 1, v);
            }
        });
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // A forced update also blocks Back and outside touches, leaving confirm as the only way
        // out.
        setCancelable(!forceUpdate);
        cancelButton.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    public void setUi(boolean downloading) {
        progressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(downloading ? View.GONE : View.VISIBLE);
        // Example: forced and not downloading gives confirm visible and cancel gone; not forced,
        // setUi(false) brings both back.
        cancelButton.setVisibility(downloading || forceUpdate ? View.GONE : View.VISIBLE);
    }

    public void setAppVersion(String version) {
        titleView.setText("发现新版本 V" + version);
    }

    public void setVersionContent(String content) {
        contentView.setText(content);
    }

    public void setUpdateProgress(int progress) {
        // The bar's maximum is 100, so progress is a percentage.
        progressBar.setProgress(progress);
    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancel(View view) {
        // Runs after SimpleDialog has dismissed the dialog.
        if (listener != null) {
            listener.onDialogConfirm(this, 0, view);
        }
    }
}
