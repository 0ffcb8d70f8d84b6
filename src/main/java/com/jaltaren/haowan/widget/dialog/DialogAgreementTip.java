/*
 * Shows the terms notice through SimpleDialog and turns both buttons into one listener call
 * carrying an answer code, so the caller handles agree and refuse in one place.
 */
package com.jaltaren.haowan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * First-launch notice about the user terms and privacy policy: type 1 when the user agrees, 0
 * when they refuse.
 */
public class DialogAgreementTip extends SimpleDialog {

    public interface OnDialogConfirmListener {
        void onDialogConfirm(View view, int type, Dialog dialog);
    }

    private OnDialogConfirmListener listener;

    public DialogAgreementTip(Context context) {
        super(context, "用户协议与隐私政策",
                "欢迎使用！请阅读《用户协议》与《隐私政策》。我们需要读取设备信息用于登录，需要存储权限保存壁纸。同意后开始使用。",
                "不同意", "同意");
        // Back and outside touches cannot close it, so the notice ends only through a button.
        setCancelable(false);
    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm(View view) {
        // SimpleDialog has already dismissed the dialog; with no listener set, the button only
        // closes it and the answer is lost.
        if (listener != null) {
            listener.onDialogConfirm(view, 1, this);
        }
    }

    @Override
    protected void onCancel(View view) {
        if (listener != null) {
            listener.onDialogConfirm(view, 0, this);
        }
    }
}
