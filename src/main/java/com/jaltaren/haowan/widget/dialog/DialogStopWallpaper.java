/*
 * Confirmation over SimpleDialog whose texts are supplied by the caller; the buttons hand the
 * dialog itself to DialogStopView, which reads the target from getTag.
 */
package com.jaltaren.haowan.widget.dialog;

import android.content.Context;
import android.view.View;

import com.jaltaren.haowan.mvp.view.DialogStopView;

/**
 * Confirms stopping the wallpaper (tag 1) or the lock screen (tag 2); both buttons report to the
 * view.
 */
public class DialogStopWallpaper extends SimpleDialog {
    private final DialogStopView view;
    private int tag;

    public DialogStopWallpaper(Context context, DialogStopView view) {
        // Starts with no title or message text; setTitle and setContentText fill them in for each
        // use.
        super(context, "", "", "取消", "确定");
        this.view = view;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    @Override
    protected void onConfirm(View v) {
        // Unlike DialogAdRemind, the tag is not passed along; the view must call getTag on the
        // dialog it receives.
        view.onClicked(this);
    }

    @Override
    protected void onCancel(View v) {
        view.onChanel(this);
    }
}
