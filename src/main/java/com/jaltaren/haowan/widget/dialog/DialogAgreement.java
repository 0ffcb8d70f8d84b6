/*
 * Same dialog and answer codes as DialogAgreementTip, and likewise not cancelable; only the title
 * and message are replaced after the parent constructor runs.
 */
package com.jaltaren.haowan.widget.dialog;

import android.content.Context;

/**
 * The user terms and privacy policy, answered like the first-launch notice: type 1 agrees, 0
 * refuses.
 */
public class DialogAgreement extends DialogAgreementTip {

    public DialogAgreement(Context context) {
        super(context);
        setTitle("用户协议与隐私政策");
        setContentText("请阅读并同意《用户协议》与《隐私政策》后继续使用。");
    }
}
