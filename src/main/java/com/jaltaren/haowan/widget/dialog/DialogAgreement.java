package com.jaltaren.haowan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The user terms and privacy policy: type 1 when the user agrees, 0
 * when they refuse.
 */
public class DialogAgreement extends SimpleDialog {

    public interface OnDialogConfirmListener {
        void onDialogConfirm(View view, int type, Dialog dialog);
    }

    private OnDialogConfirmListener listener;

    public DialogAgreement(Context context) {
        super(context, "用户协议与隐私政策",
                "请阅读并同意《用户协议》与《隐私政策》后继续使用。",
                "不同意", "同意");
        setCancelable(false);
    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm(View view) {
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
