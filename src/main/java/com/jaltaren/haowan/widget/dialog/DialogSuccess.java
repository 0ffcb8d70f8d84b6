/*
 * Fixed success message over SimpleDialog, with a listener for confirm only; the close button
 * falls through to SimpleDialog's empty hook and just dismisses.
 */
package com.jaltaren.haowan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Says the lock screen was set; confirm tells the listener.
 */
public class DialogSuccess extends SimpleDialog {

    public interface OnDialogConfirmListener {
        void onDialogConfirm(View view, Dialog dialog);
    }

    private OnDialogConfirmListener listener;

    public DialogSuccess(Context context) {
        super(context, "设置成功", "锁屏已设置，锁屏后即可看到效果。", "关闭", "好的");
    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm(View view) {
        // The dialog is already dismissed; without a listener, confirm behaves the same as close.
        if (listener != null) {
            listener.onDialogConfirm(view, this);
        }
    }
}
