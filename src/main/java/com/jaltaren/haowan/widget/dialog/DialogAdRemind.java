/*
 * Wraps SimpleDialog with fixed texts and forwards each button, after the dialog has closed, to
 * the supplied DialogADView together with the caller's tag.
 */
package com.jaltaren.haowan.widget.dialog;

import android.content.Context;
import android.view.View;

import com.jaltaren.haowan.mvp.view.DialogADView;

/**
 * Says a short video unlocks the action; both buttons report to the view with the dialog's tag.
 */
public class DialogAdRemind extends SimpleDialog {
    private final DialogADView view;
    /**
     * Tells the view which action is being unlocked; it is read at click time, so setTag must be
     * called before the user answers, and it stays 0 unless set.
     */
    private Integer tag = 0;

    public DialogAdRemind(Context context, DialogADView view) {
        super(context, "观看视频解锁", "观看一段短视频即可免费使用。", "取消", "立即解锁");
        this.view = view;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getTag() {
        return tag;
    }

    @Override
    protected void onConfirm(View v) {
        view.onClicked(this, tag);
    }

    @Override
    protected void onCancel(View v) {
        view.onChanel(this, tag);
    }
}
