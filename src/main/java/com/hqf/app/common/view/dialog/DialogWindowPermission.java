/*
 * A plain Dialog whose layout is built in code with no resource: a vertical white panel holding
 * the title, the message and a horizontal row with cancel then confirm.
 */
package com.hqf.app.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Explains why the lock screen needs the overlay permission before the system screen opens.
 * Confirm closes it and tells the listener; cancel only closes it.
 */
public class DialogWindowPermission extends Dialog {

    public interface OnDialogConfirmListener {
        void onDialogConfirm(View view, Dialog dialog);
    }

    private OnDialogConfirmListener listener;

    public DialogWindowPermission(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        content.setPadding(48, 48, 48, 48);
        content.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText("开启悬浮窗权限");
        title.setTextColor(Color.BLACK);
        // setTextSize with one argument takes sp.
        title.setTextSize(18);
        content.addView(title);
        TextView message = new TextView(context);
        message.setText("锁屏需要“显示在其他应用上层”的权限，请在接下来的设置页中开启。");
        message.setTextColor(Color.DKGRAY);
        content.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消", Color.DKGRAY);
        cancel.setOnClickListener(v -> dismiss());
        TextView confirm = button(context, "去开启", 0xFFFF8C1A);
        // Confirm gets the platform's button1 id, so code holding the dialog can find it by that
        // id.
        confirm.setId(android.R.id.button1);
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener receives a closed
            // dialog; with no listener set, confirm acts like cancel.
            dismiss();
            if (listener != null) {
                listener.onDialogConfirm(v, this);
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        content.addView(buttons);
        setContentView(content);
    }

    private static TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        // Raw-pixel padding widens the touch area around the label.
        button.setPadding(24, 24, 24, 24);
        return button;
    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
        this.listener = listener;
    }
}
