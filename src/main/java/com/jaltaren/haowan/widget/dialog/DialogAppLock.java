/*
 * Fixed texts over SimpleDialog with no hooks overridden, so both buttons just close the dialog.
 */
package com.jaltaren.haowan.widget.dialog;

import android.content.Context;

/**
 * Tells the user to let the app keep running in the background so the lock screen shows.
 */
public class DialogAppLock extends SimpleDialog {

    public DialogAppLock(Context context) {
        super(context, "保持锁屏生效", "请在系统设置中允许本应用后台运行并锁定在最近任务中，以免锁屏失效。", "取消", "知道了");
    }
}
