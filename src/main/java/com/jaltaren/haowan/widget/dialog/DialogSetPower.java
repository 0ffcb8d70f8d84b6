/*
 * Fixed permission request over SimpleDialog; after the dialog closes, each button calls its own
 * method on the DialogSetPowerView, passing the dialog and its tag.
 */
package com.jaltaren.haowan.widget.dialog;

import android.content.Context;
import android.view.View;

import com.jaltaren.haowan.mvp.view.DialogSetPowerView;

/**
 * Asks for the permissions the lock screen needs; both buttons report to the view.
 */
public class DialogSetPower extends SimpleDialog {
    private final DialogSetPowerView view;
    private Integer tag = 0;

    public DialogSetPower(Context context, DialogSetPowerView view) {
        super(context, "开启权限", "设置锁屏需要开启悬浮窗权限。", "取消", "去设置");
        this.view = view;
    }

    @Override
    protected void onConfirm(View v) {
        // Runs after SimpleDialog's dismiss, so the view receives a dialog that is already closed.
        view.onClickedSet(this, tag);
    }

    @Override
    protected void onCancel(View v) {
        view.onChanelSet(this, tag);
    }
}
